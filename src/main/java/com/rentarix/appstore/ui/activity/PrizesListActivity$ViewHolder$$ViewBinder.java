/*
 * Fills the seven view fields of a PrizesListActivity.ViewHolder from one inflated list row,
 * looking each up by id in the row and casting it to the field's type. The ViewHolder
 * constructor's ButterKnife.bind call runs this once per newly inflated row. Recycled rows reuse
 * the holder stored in the view tag and are not bound again. The returned Unbinder clears the
 * fields once and throws if asked again.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class PrizesListActivity$ViewHolder$$ViewBinder<T extends PrizesListActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    PrizesListActivity$ViewHolder$$ViewBinder.PrizesViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.icon, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.title, "field 'tvName'");
    // tCompanyName is filled from id money_tv, and getView writes the courier company text or an
    // empty string into it.
    view = finder.findRequiredView(source, R.id.money_tv, "field 'tCompanyName'");
    target.tCompanyName = finder.castView(view, R.id.money_tv, "field 'tCompanyName'");
    view = finder.findRequiredView(source, R.id.recordtime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.recordtime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_ordernum, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_ordernum, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'orderState'");
    target.orderState = finder.castView(view, R.id.tv_state, "field 'orderState'");
    // editLayout is held as a ViewGroup; getView only toggles its visibility.
    view = finder.findRequiredView(source, R.id.ll_editlayout, "field 'editLayout'");
    target.editLayout = finder.castView(view, R.id.ll_editlayout, "field 'editLayout'");
    return unbinder;
  }

  protected PrizesListActivity$ViewHolder$$ViewBinder.PrizesViewHolderUnbinder<T> createUnbinder(
      T target) {
    return new PrizesListActivity$ViewHolder$$ViewBinder.PrizesViewHolderUnbinder<T>(target);
  }

  protected static class PrizesViewHolderUnbinder<T extends PrizesListActivity.ViewHolder> implements Unbinder {
    private T target;

    protected PrizesViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    /**
     * Clears the same seven fields that bind assigned.
     */
    protected void clearFields(T target) {
      target.ivPic = null;
      target.tvName = null;
      target.tCompanyName = null;
      target.tvTime = null;
      target.tvOrderNum = null;
      target.orderState = null;
      target.editLayout = null;
    }
  }
}
