package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

/**
 * View binder for VideoPayTopFragment; ButterKnife finds it by its class name.
 *
 * @param <T> the class being bound to.
 */
public class VideoPayTopFragment$$ViewBinder<T extends VideoPayTopFragment> implements ViewBinder<T> {
  /**
   * Binds the required views of the target.
   *
   * @param finder the generic finder
   * @param target the target fragment
   * @param source the finder source
   * @return the unbinder that clears these bindings
   */
  @Override public Unbinder bind(Finder finder, T target, Object source)
  {
    VideoPayTopFragmentUnbinder<T> unbinder = createUnbinder(target);
    // Both buttons are required, so frag_videotoprecord must contain both ids. The quoted field
    // name appears in the error that findRequiredView raises when an id is absent.
    target.mCanPlayRbtn = finder.castView(finder.findRequiredView(source, R.id.canplaybtn, "field 'mCanPlayRbtn'"), R.id.canplaybtn, "field 'mCanPlayRbtn'");
    target.mNoplayRbtn = finder.castView(finder.findRequiredView(source, R.id.noplaybtn, "field 'mNoplayRbtn'"), R.id.noplaybtn, "field 'mNoplayRbtn'");
    return unbinder;
  }

  /**
   * Creates the unbinder for the target.
   *
   * @param target the target fragment
   * @return a new Unbinder instance
   */
  protected VideoPayTopFragmentUnbinder<T> createUnbinder(T target) {
    return new VideoPayTopFragmentUnbinder<>(target);
  }

  /**
   * Clears the views bound to the target.
   */
  protected static class VideoPayTopFragmentUnbinder<T extends VideoPayTopFragment> implements Unbinder {
    private T target;

    protected VideoPayTopFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbind may run only once; a second call throws rather than touching a target already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Dropping the reference lets the fragment be collected and makes the check above fire on a
      // repeat call.
      target = null;
    }

    /**
     * Breaks the references from the target to its bound views.
     *
     * @param target the target object
     */
    protected void releaseViews(T target)
    {
      // Only the view fields are cleared; code reading them after unbind sees null.
      target.mCanPlayRbtn = null;
      target.mNoplayRbtn = null;
    }
  }
}
