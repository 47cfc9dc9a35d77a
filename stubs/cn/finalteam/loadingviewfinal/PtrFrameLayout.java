// Stand-in for loadingviewfinal (cn.finalteam.loadingviewfinal), which no registry serves: its pull-to-refresh
// layout, handed on to ultra-ptr's classic layout (served). Obfuscated names as the callers use them:
// c() = refresh complete, a(boolean) = auto refresh, setOnRefreshListener(d).
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;

public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrClassicFrameLayout {

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(d listener) {
        setPtrHandler(listener);
    }

    /** Ends the refresh: the header goes back. */
    public void c() {
        refreshComplete();
    }

    /** Starts a refresh as if pulled, keeping the header shown when atOnce is false. */
    public void a(boolean atOnce) {
        autoRefresh(atOnce);
    }
}
