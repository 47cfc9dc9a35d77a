/*
 * Binds the views of MyLocalVideoFragment's layout to its fields and later clears them. bind looks
 * up each view id in the source through the Finder, casts it to the field's type and stores it on
 * the target. It then returns a FragmentUnbinder that holds the same target. unbind nulls all
 * seven fields and drops the target, so it can run only once per bind.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.rentarix.appstore.R;

@SuppressWarnings("all")
public class MyLocalVideoFragment$$ViewBinder<T extends MyLocalVideoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first and returned last; it keeps a reference to the same target whose fields are
    // filled below.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.listViewFinal = (ListViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.listViewFinal, "field 'listViewFinal'"), R.id.listViewFinal, "field 'listViewFinal'");
    target.ptrLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'"), R.id.ptr_layout, "field 'ptrLayout'");
    target.listEmpty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_empty, "field 'listEmpty'"), R.id.list_empty, "field 'listEmpty'");
    target.searchRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_rl, "field 'searchRl'"), R.id.search_rl, "field 'searchRl'");
    target.messageRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.message_rl, "field 'messageRL'"), R.id.message_rl, "field 'messageRL'");
    target.textView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_title, "field 'textView'"), R.id.titlebar_title, "field 'textView'");
    // status_bar_fix is declared as a plain View, so it needs no castView step.
    target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can supply its own unbinder, for example one whose
   * clearFields also nulls extra fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
   return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends MyLocalVideoFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference marks this unbinder as used and stops it from holding the fragment.
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so the fragment keeps no references to the
     * bound views.
     */
    protected void clearFields(T target) {
      target.listViewFinal = null;
      target.ptrLayout = null;
      target.listEmpty = null;
      target.searchRl = null;
      target.messageRL = null;
      target.textView = null;
      target.status_bar_fix = null;
    }
  }
}
