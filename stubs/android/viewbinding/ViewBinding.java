// Stand-in for com.android.databinding:viewbinding (android.viewbinding), which the registry does not serve;
// the data binding runtime's ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
