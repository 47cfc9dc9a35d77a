/*
 * Shows, hides and toggles the soft keyboard through the activity's InputMethodManager. It also
 * decides from a touch event whether a focused EditText should give up the keyboard.
 */
package com.rentarix.appstore.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtil {

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Activity activity, View view) {
        // A null view does nothing; the view is used only for its window token.
        if (view != null) {
            imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        view.requestFocus();
        imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void toggleSoftInput(Activity activity, View view) {
        view.requestFocus();
        // The view is only given focus here; the toggle does not target it.
        imm(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /** 焦点在输入框上且点在输入框以外时，应收起键盘 */
    public static boolean isShouldHideKeyboard(View view, MotionEvent event) {
        // Touches never hide the keyboard unless the view is an EditText.
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        // The window position of the view is compared with event.getX/getY, so the event's
        // coordinates must be in the same window frame, as they are in an Activity's
        // dispatchTouchEvent.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        // The bounds are strict. With left 0 and width 100, both x = 0 and x = 100 count as
        // outside, so the keyboard is hidden.
        return !(event.getX() > left && event.getX() < left + view.getWidth()
                && event.getY() > top && event.getY() < top + view.getHeight());
    }

    public static boolean shouldHideKeyboard(View view, MotionEvent event) {
        return isShouldHideKeyboard(view, event);
    }
}
