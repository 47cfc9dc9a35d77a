/*
 * Shows a panel pinned to the bottom of the screen over a dimmed backdrop. It does this by adding
 * its own overlay straight to the activity window's decor view, while a fragment transaction with
 * a back-stack entry tracks how long the popup lives. PopupBuilder puts the cancel flag, the
 * clickable ids and the layout resource into the fragment arguments, and hands over the panel
 * view, listener, fragment manager and tag through setters, so build() must run before show().
 * show() commits the add, onCreateView attaches the overlay and plays the enter animations, and
 * dismiss() pops and removes the fragment. onDestroyView then plays the exit animations, and the
 * end of the fade-out detaches the overlay; mDismissed guards against repeated calls.
 */
package com.rentarix.appstore.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.rentarix.appstore.utils.Logger2;

public class PopupFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts true so the first show() goes ahead. show() and dismiss() each flip it and return
     * early if it is already in their target state, so repeated calls are no-ops. The view's
     * creation and destruction set it too, so a popup closed by the Back key can be shown again.
     */
    private boolean mDismissed = true;
    /**
     * Full-screen FrameLayout holding the backdrop and the panel; built once, then reused each
     * time the view is created.
     */
    private View mRootLayout;
    private View mBackgroundView;
    /**
     * Either supplied through setPanelView or inflated from the "panelLayoutResource" argument the
     * first time the view is created.
     */
    private View mPanelView;
    /**
     * Captured in onCreateView so the fade-out listener can later remove the overlay from the same
     * window.
     */
    private ViewGroup mDecorView;

    private OnPopupClickListener mClickListener;
    /**
     * Must be set before show() or dismiss(), which both begin transactions on it; build() sets
     * it.
     */
    FragmentManager mFragmentManager;
    /**
     * Ids looked up inside the panel; a click on each found view is forwarded to the listener and
     * then closes the popup.
     */
    int[] mClickedIds;
    private String mTag = "PopupFragment";
    int mPanelLayoutResource;

    public static PopupBuilder builder(Context context, FragmentManager fragmentManager) {
        return new PopupBuilder(context, fragmentManager);
    }

    public static PopupBuilder newBuilder(Context context, FragmentManager fragmentManager) {
        return builder(context, fragmentManager);
    }

    public boolean isDismissed() {
        return mDismissed;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void show() {
        Logger2.logError("popfrag.show mDismissed=="+mDismissed);
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // The back-stack entry lets the Back key pop this transaction, which destroys the view and
        // so runs the exit animations in onDestroyView.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(this, mTag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void setPanelView(View panelView) {
        mPanelView = panelView;
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Pops the entry show() pushed and also removes the fragment; commitAllowingStateLoss lets
        // this run even after the activity state is saved, and any exception is only printed, with
        // mDismissed already true.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        try {
            mFragmentManager.popBackStack();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.logError("popfrag.onCreateView" );
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        // The inflated view gets no parent here, so its layout params are set later by
        // createRootLayout.
        if (mPanelView == null) {
            mPanelLayoutResource = getArguments().getInt("panelLayoutResource");
            mPanelView = inflater.inflate(mPanelLayoutResource, null);
        }

        // Wiring only happens if a listener is set when the view is created; a null array wires
        // nothing, and ids not found in the panel are skipped.
        mClickedIds = getArguments().getIntArray("onClickedIds");
        if (mClickedIds != null) {
            for (int i = 0, len = mClickedIds.length; i < len; i++) {
                View v = mPanelView.findViewById(mClickedIds[i]);
                if (mClickListener != null && v != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mClickListener != null && v != null) {
                                mClickListener.onClick(v);
                            }
                            dismiss();
                        }
                    });
                }
            }
        }


        // Built only on the first creation; later shows reuse the same backdrop and panel views.
        if (mRootLayout == null) {
            mRootLayout = createRootLayout();
        }
        // The exit animations use fill-after, so without clearing them a popup shown again would
        // stay transparent and slid off-screen.
        mPanelView.clearAnimation();
        mBackgroundView.clearAnimation();
        // addView throws if the view already has a parent, so the overlay is detached first in
        // case the earlier fade-out never finished.
        if (mRootLayout.getParent() != null) {
            ((ViewGroup) mRootLayout.getParent()).removeView(mRootLayout);
        }

        // Any touch on the dimmed area consumes the event, and closes the popup only when the
        // cancelable argument is true.
        mBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isCancelableOnTouchOutside()) {
                    dismiss();
                }
                return true;
            }
        });

        // The overlay goes on the decor view rather than into a fragment container, so it covers
        // the whole window.
        mDecorView = (ViewGroup) getActivity().getWindow().getDecorView();
        mDecorView.addView(mRootLayout);
        // Also set here so a view created by the fragment manager directly, not through show(),
        // still counts as showing.
        mDismissed = false;

        mBackgroundView.startAnimation(createFadeInAnimation());
        mPanelView.startAnimation(createSlideInAnimation());

        // The support Fragment default returns null, so the fragment adds no view of its own;
        // everything visible is the decor-view overlay.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private Animation createSlideInAnimation() {
        // The Y values run from 1 to 0 of the panel's own height, so the panel rises from just
        // below its resting place over 200 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        return animation;
    }

    private Animation createFadeInAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Moves the panel down by its own height; fill-after keeps it off-screen until the overlay is
     * removed.
     */
    private Animation createSlideOutAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        return animation;
    }

    private Animation createFadeOutAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        // Removal waits for the fade-out, which at 300 ms outlasts the 200 ms slide-out, so both
        // animations finish before the overlay leaves the window.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBackgroundView.setOnTouchListener(null);
                mDecorView.removeView(mRootLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * Needs mPanelView to be set already; the backdrop fills the window, and the panel matches the
     * width, wraps its height and sits at the bottom.
     */
    private View createRootLayout() {
        FrameLayout rootLayout = new FrameLayout(getActivity());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBackgroundView = new View(getActivity());
        mBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An alpha of 0x88 is 136 of 255, so the black backdrop is about 53% opaque.
        mBackgroundView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        // Id 10 is the value onClick compares against to recognise the backdrop.
        mBackgroundView.setId(10);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mPanelView.setLayoutParams(params);

        rootLayout.addView(mBackgroundView);
        rootLayout.addView(mPanelView);

        return rootLayout;
    }

    /**
     * Marks the popup dismissed and starts the exit animations. The overlay stays on screen until
     * the fade-out (300 ms) ends, after the slide-out (200 ms).
     */
    @Override
    public void onDestroyView() {
        mDismissed = true;
        mPanelView.startAnimation(createSlideOutAnimation());
        mBackgroundView.startAnimation(createFadeOutAnimation());
        super.onDestroyView();
    }

    /**
     * Reads the key written by PopupBuilder.toBundle; if the key is absent, Bundle returns false.
     */
    private boolean isCancelableOnTouchOutside() {
        return getArguments().getBoolean("cancelable_ontouchoutside");
    }

    public void setOnPopupClickListener(OnPopupClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 10 && isCancelableOnTouchOutside()) {
            dismiss();
        }
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * Adds no methods; it only gives the popup its own listener type.
     */
    public interface OnPopupClickListener extends View.OnClickListener {

    }

    /**
     * Collects settings fluently. build() keeps the first fragment it creates, so setter calls
     * made after the first build() or show() do not reach it.
     */
    public static class PopupBuilder {

        private int layoutResource;
        private View panelView;
        private OnPopupClickListener clickListener;
        private FragmentManager fragmentManager;
        private PopupFragment popupFragment;
        private boolean cancelable;
        private int[] clickedIds;
        private String tag = "PopupFragment";
        private Context context;

        public PopupBuilder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public PopupBuilder setOnPopupClickListener(OnPopupClickListener listener) {
            clickListener = listener;
            return this;
        }

        public PopupBuilder setPanelView(View panelView) {
            this.panelView = panelView;
            return this;
        }

        public PopupBuilder setLayoutResource(int layoutResId) {
            layoutResource = layoutResId;
            return this;
        }

        public PopupBuilder setClickedIds(int[] clickedIds) {
            this.clickedIds = clickedIds;
            return this;
        }

        public PopupBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * This and the following setters are aliases that forward to the primary setters.
         */
        public PopupBuilder setCancelableOnTouchOutside(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public PopupBuilder setOutsideTouchable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public PopupBuilder setClickableIds(int[] clickedIds) {
            return setClickedIds(clickedIds);
        }

        public PopupBuilder setClickListener(OnPopupClickListener listener) {
            return setOnPopupClickListener(listener);
        }

        public PopupBuilder setPanelLayoutResource(int layoutResId) {
            return setLayoutResource(layoutResId);
        }

        public PopupBuilder setContentView(View panelView) {
            return setPanelView(panelView);
        }

        /**
         * build() 后立即显示
         */
        public PopupFragment show() {
            PopupFragment fragment = build();
            fragment.show();
            return fragment;
        }

        /**
         * These keys must match the ones read in onCreateView and isCancelableOnTouchOutside.
         * layoutResource stays 0 unless set, and it is only inflated when no panel view was
         * supplied.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("cancelable_ontouchoutside", cancelable);
            bundle.putIntArray("onClickedIds", clickedIds);
            bundle.putInt("panelLayoutResource", layoutResource);
            return bundle;
        }

        /**
         * Fragment.instantiate creates the instance and attaches the bundle as arguments; the
         * view, listener, manager and tag cannot go in the bundle, so they are passed through
         * setters instead.
         */
        public PopupFragment build() {
            if (popupFragment == null) {
                popupFragment = (PopupFragment) Fragment.instantiate(
                        context,
                        PopupFragment.class.getName(),
                        toBundle()
                );
                popupFragment.setOnPopupClickListener(clickListener);
                popupFragment.setPanelView(panelView);
                popupFragment.setFragmentManager(fragmentManager);
                popupFragment.setTag(tag);
            }
            return popupFragment;
        }

    }

}
