/*
 * Fills the four view fields of a purchase-record fragment from its layout and returns an unbinder
 * that later sets them back to null. bind creates the unbinder through the overridable
 * createUnbinder, then finds each required view by id, casts it to the field's type and assigns
 * it. A missing or mistyped view is reported with the field name. The unbinder keeps the target
 * until unbind clears it.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.rentarix.appstore.R;

public class GamePayRecordFragment$$ViewBinder<T extends GamePayRecordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    GamePayRecordUnbinder<T> unbinder = createUnbinder(target);
    target.mGvVideos = finder.castView(finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"), R.id.gv_game, "field 'mGvVideos'");
    target.mPtrLayout = finder.castView(finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
    target.nonetworkView = finder.castView(finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  protected GamePayRecordUnbinder<T> createUnbinder(T target) {
    return new GamePayRecordUnbinder<T>(target);
  }

  protected static class GamePayRecordUnbinder<T extends GamePayRecordFragment> implements Unbinder {
    private T target;

    protected GamePayRecordUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared, so a repeated unbind throws rather
      // than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
