/*
 * Factory methods that each return a new TranslateAnimation, so no animation instance is shared
 * between views. The show and hide animations use sizes relative to the animated view and last
 * DURATION milliseconds. createTranslateAnimation takes absolute pixel offsets and its own
 * duration.
 */
package com.rentarix.appstore.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 平移动画
 */
public class AnimationUtil {

    private static final int DURATION = 300;

    public static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    /** 从底部滑入 */
    public static Animation getShowAnimation() {
        // Y runs from one view height below the view's place to 0, so the view rises into place
        // from the bottom.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        return animation;
    }

    /** 向底部滑出 */
    public static Animation getHideAnimation() {
        // Y runs from 0 to one view height. fillAfter is not set, so the view snaps back when the
        // animation ends unless the caller hides it.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(DURATION);
        return animation;
    }
}
