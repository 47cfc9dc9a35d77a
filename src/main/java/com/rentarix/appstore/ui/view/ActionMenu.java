/*
 * Pops a horizontal strip of text actions centred over a view when that view is long-pressed. show
 * builds the background and binds the long press; each long press then builds a fresh strip and
 * PopupWindow in popUp. The padding field is shared by the strip and by every action, and
 * createBackground overwrites it, so a background built later also changes the spacing of menus
 * opened afterwards. A tap on an action dismisses the popup first and then calls the listener with
 * the action's index.
 */
package com.rentarix.appstore.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentarix.appstore.utils.ScreenUtil;

import java.util.List;

/**
 * A row of actions (such as 删除) that pops up over a long-pressed list row, centred on it. A tap
 * on an action closes the menu and reports the action's position.
 */
public class ActionMenu {

    /**
     * The two defaults forward one way only: a listener that overrides onMenuItemClick never
     * reaches onItemSelected, and one that overrides neither hears nothing.
     */
    public interface ActionMenuListener {
        /** groupPosition is the position of the chosen action; childPosition repeats it. */
        default void onMenuItemClick(View v, int groupPosition, int childPosition) {
            onItemSelected(v, groupPosition, childPosition);
        }

        /** The same report under its other name; a listener implements either. */
        default void onItemSelected(View v, int position, int menuId) {
        }
    }

    private PopupWindow popup;
    private Drawable background;
    private LinearLayout content;
    /**
     * Used as the full padding around each action and as half that above and below the strip: with
     * 8dp, each action gets 8dp on every side and the strip 4dp top and bottom.
     */
    private int padding = ScreenUtil.dpToPx(8);

    /** Binds the menu to the row: a long press on it pops the actions up. */
    public void show(final Activity activity, final View anchor, final List<String> items, final ActionMenuListener listener) {
        // Runs on every show call, so it replaces any drawable given earlier through
        // setBackground.
        background = createBackground(ScreenUtil.dpToPx(6), padding, Color.DKGRAY);
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popUp(activity, anchor, items, listener);
                // Returning true consumes the long press, so the row's own long-click handling
                // does not run as well.
                return true;
            }
        });
    }

    private void popUp(Activity activity, View anchor, List<String> items, final ActionMenuListener listener) {
        // A new strip and popup are built on each long press; popup always points to the latest
        // one, which the click handlers dismiss.
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundDrawable(background);
        content.setPadding(padding, padding / 2, padding, padding / 2);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so a listener that opens another menu or
                    // dialog does not find this one still showing.
                    popup.dismiss();
                    listener.onMenuItemClick(v, position, position);
                }
            });
            content.addView(item);
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // A non-null background is set so the outside-touch setting can close the popup on older
        // platform versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measured with no limits, so the strip takes its natural width and height even if that is
        // wider than the row.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For example, a 300×80 row and a 120×40 strip give x = 90 and y = −60: the strip's top
        // sits 60px above the row's bottom, at row top + 20, so its centre meets the row's centre.
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = -(anchor.getHeight() + content.getMeasuredHeight()) / 2;
        popup.showAsDropDown(anchor, x, y);
    }

    /** Shows the menu when the anchor is long-pressed (show binds it so). */
    public void attach(Activity activity, View anchor, List<String> items, ActionMenuListener listener) {
        show(activity, anchor, items, listener);
    }

    /**
     * A rounded panel of the given colour; padding is the space kept around the actions.
     */
    public Drawable createBackground(int cornerRadius, int padding, int color) {
        // Side effect: the padding given here becomes the menu's padding, even if the drawable is
        // never used.
        this.padding = padding;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(cornerRadius);
        return background;
    }

    public Drawable buildBackground(int cornerRadius, int padding, int color) {
        return createBackground(cornerRadius, padding, color);
    }

    public void setBackground(Drawable background) {
        this.background = background;
        // Content is null until the first popUp; after that, a new background is applied to the
        // strip that was built last.
        if (content != null) {
            content.setBackgroundDrawable(background);
            content.setPadding(padding, padding / 2, padding, padding / 2);
        }
    }

    public void applyBackground(Drawable background) {
        setBackground(background);
    }
}
