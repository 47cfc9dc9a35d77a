/*
 * Wires the views of NewSerachActivity's layout into its fields and clears them again. bind looks
 * up each required view in the source by resource id, casts it to the field's type and stores it
 * on the target, then returns an unbinder holding that same target. Calling unbind on the unbinder
 * nulls every bound field and drops its reference, so it can run only once. The field lists in
 * bind and clearFields must match for the activity to be fully reset.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.FlowLayout;

/**
 * Generic over the activity type, so a subclass of NewSerachActivity can be bound with the same
 * field assignments.
 */
public class NewSerachActivity$$ViewBinder<T extends NewSerachActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup but returned only after every view has been found.
    // A missing view ends bind with an exception from findRequiredView, whose message uses the
    // quoted field description.
    ViewBinderUnbinder<T> viewBinderUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.hotTag, "field 'hotTag'");
    target.hotTag = (FlowLayout) finder.castView(view, R.id.hotTag, "field 'hotTag'");
    // The field and the resource id differ here: text_search is filled from spinner_search.
    // Renaming either side means updating both the lookup and the description string.
    view = finder.findRequiredView(source, R.id.spinner_search, "field 'text_search'");
    target.text_search = (Button) finder.castView(view, R.id.spinner_search, "field 'text_search'");
    view = finder.findRequiredView(source, R.id.serach_btn, "field 'serach_btn'");
    target.serach_btn = (Button) finder.castView(view, R.id.serach_btn, "field 'serach_btn'");
    view = finder.findRequiredView(source, R.id.recycer_serachVideoResult, "field 'recycer_serachVideoResult'");
    target.recycer_serachVideoResult = (RelativeLayout) finder.castView(view, R.id.recycer_serachVideoResult, "field 'recycer_serachVideoResult'");
    view = finder.findRequiredView(source, R.id.recycer_serachVideoNoDataResult, "field 'recycer_serachVideoNoDataResult'");
    target.recycer_serachVideoNoDataResult = (RelativeLayout) finder.castView(view, R.id.recycer_serachVideoNoDataResult, "field 'recycer_serachVideoNoDataResult'");
    view = finder.findRequiredView(source, R.id.recycer_serachGameResult, "field 'recycer_serachGameResult'");
    target.recycer_serachGameResult = (RelativeLayout) finder.castView(view, R.id.recycer_serachGameResult, "field 'recycer_serachGameResult'");
    view = finder.findRequiredView(source, R.id.gv_video, "field 'gv_video'");
    target.gv_video = (RecyclerViewFinal) finder.castView(view, R.id.gv_video, "field 'gv_video'");
    // Likewise, gv_nodata_video comes from the gv_video_nodata id, not from an id with the field's
    // own name.
    view = finder.findRequiredView(source, R.id.gv_video_nodata, "field 'gv_nodata_video'");
    target.gv_nodata_video = (RecyclerViewFinal) finder.castView(view, R.id.gv_video_nodata, "field 'gv_nodata_video'");
    view = finder.findRequiredView(source, R.id.rl_hotTitle, "field 'rl_hotTitle'");
    target.rl_hotTitle = (RelativeLayout) finder.castView(view, R.id.rl_hotTitle, "field 'rl_hotTitle'");
    view = finder.findRequiredView(source, R.id.recycle_hotTag, "field 'recycle_hotTag'");
    target.recycle_hotTag = (RelativeLayout) finder.castView(view, R.id.recycle_hotTag, "field 'recycle_hotTag'");
    view = finder.findRequiredView(source, R.id.ptr_video_layout, "field 'ptr_video_layout'");
    target.ptr_video_layout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_video_layout, "field 'ptr_video_layout'");
    view = finder.findRequiredView(source, R.id.ptr_video_nodata_layout, "field 'ptr_video_nodata_layout'");
    target.ptr_video_nodata_layout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_video_nodata_layout, "field 'ptr_video_nodata_layout'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = (EditText) finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.gv_findGame, "field 'gv_findGame'");
    target.gv_findGame = (RecyclerViewFinal) finder.castView(view, R.id.gv_findGame, "field 'gv_findGame'");
    view = finder.findRequiredView(source, R.id.ptr_game_layout, "field 'ptr_game_layout'");
    target.ptr_game_layout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_game_layout, "field 'ptr_game_layout'");
    // view and status_bar_fix are declared as plain View, so these two are stored without going
    // through castView.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    target.layout_empty = (LinearLayout) finder.castView(view, R.id.layout_empty, "field 'layout_empty'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'list_empty'");
    target.list_empty = (LinearLayout) finder.castView(view, R.id.list_empty, "field 'list_empty'");
    view = finder.findRequiredView(source, R.id.delete_edit, "field 'delete_edit'");
    target.delete_edit = (RelativeLayout) finder.castView(view, R.id.delete_edit, "field 'delete_edit'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'layout_nonetwork'");
    target.layout_nonetwork = (LinearLayout) finder.castView(view, R.id.layout_nonetwork, "field 'layout_nonetwork'");
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.status_bar_fix = view;
    return viewBinderUnbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind, so its fields can be reset later.
   */
  protected static class ViewBinderUnbinder<T extends NewSerachActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of silently
      // clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference after clearing lets the activity be collected and marks this
      // unbinder as used.
      this.target = null;
    }

    /**
     * Mirrors bind: each field set there is nulled here in the same order, so no views are kept
     * alive through the activity after unbinding.
     */
    protected void clearFields(T target) {
      target.hotTag = null;
      target.text_search = null;
      target.serach_btn = null;
      target.recycer_serachVideoResult = null;
      target.recycer_serachVideoNoDataResult = null;
      target.recycer_serachGameResult = null;
      target.gv_video = null;
      target.gv_nodata_video = null;
      target.rl_hotTitle = null;
      target.recycle_hotTag = null;
      target.ptr_video_layout = null;
      target.ptr_video_nodata_layout = null;
      target.search_edit = null;
      target.gv_findGame = null;
      target.ptr_game_layout = null;
      target.view = null;
      target.layout_empty = null;
      target.list_empty = null;
      target.delete_edit = null;
      target.layout_nonetwork = null;
      target.status_bar_fix = null;
    }
  }
}
