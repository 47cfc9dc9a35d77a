// Stand-in for loadingviewfinal (cn.finalteam.loadingviewfinal), which no registry serves: the pull-to-refresh
// layout with the classic header (see PtrFrameLayout).
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
