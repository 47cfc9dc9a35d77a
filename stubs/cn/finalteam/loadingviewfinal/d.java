// Stand-in for loadingviewfinal (cn.finalteam.loadingviewfinal), which no registry serves: the refresh handler,
// under the obfuscated name the callers use. a(frame) = refresh begins; b(frame, content, header) = may the
// content be pulled down (by default: when it is scrolled to its top).
package cn.finalteam.loadingviewfinal;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class d implements PtrHandler {

    public abstract void a(PtrFrameLayout frame);

    public boolean b(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public final boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
        return b((PtrFrameLayout) frame, content, header);
    }

    @Override
    public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        a((PtrFrameLayout) frame);
    }
}
