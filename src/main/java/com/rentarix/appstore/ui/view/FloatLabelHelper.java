/*
 * Static helpers for a floating form label and for a download "fly to badge" animation.
 * updateFloatLabel is meant to run when the input's focus changes: with focus it shows the label
 * with the given text and slides it up from the input; without focus and with nothing typed it
 * hides the label and puts the text back as the input's hint. toggleLabel and updateLabel are
 * other names for the same call. showAddAnimation flies a copy of a flag to a count badge and
 * updates the badge when it lands.
 */
package com.rentarix.appstore.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Small animations of the forms and of the download popup.
 * <p>
 * Float label: while the input has focus its hint moves up into the label above it; when the
 * input loses focus empty, the label is hidden and the text is the input's hint again.
 */
public class FloatLabelHelper {

    private static final long DURATION = 300;

    public static void updateFloatLabel(View container, EditText input, TextView label, String text) {
        if (input.hasFocus()) {
            label.setText(text);
            label.setVisibility(View.VISIBLE);
            // The label starts where the input's text is and slides up to its own place.
            label.setTranslationY(input.getY() - label.getY());
            label.animate().translationY(0).setDuration(DURATION).start();
        } else if (input.getText().length() == 0) {
            // Cancelled first so a slide still running cannot move the label after it has been
            // hidden.
            label.animate().cancel();
            label.setTranslationY(0);
            label.setVisibility(View.INVISIBLE);
            input.setHint(text);
        }
    }

    public static void toggleLabel(View container, EditText input, TextView label, String text) {
        updateFloatLabel(container, input, label, text);
    }

    public static void updateLabel(View container, EditText input, TextView label, String text) {
        updateFloatLabel(container, input, label, text);
    }

    /**
     * A copy of the download flag flies from the flag to the download-count badge; then the badge
     * shows the count plus the item just added.
     */
    public static void showAddAnimation(final RelativeLayout container, View flag, final TextView countView, final int count) {
        int[] from = new int[2];
        int[] to = new int[2];
        int[] origin = new int[2];
        // Both points are in window coordinates; subtracting the container's own window position
        // gives positions inside the container, where the copy is placed.
        flag.getLocationInWindow(from);
        countView.getLocationInWindow(to);
        container.getLocationInWindow(origin);

        final ImageView flying = new ImageView(container.getContext());
        if (flag instanceof ImageView) {
            flying.setImageDrawable(((ImageView) flag).getDrawable());
        }
        // At least 1×1, so a flag that has not been laid out still gives a view that can be added
        // and animated.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.max(flag.getWidth(), 1), Math.max(flag.getHeight(), 1));
        flying.setLayoutParams(params);
        flying.setX(from[0] - origin[0]);
        flying.setY(from[1] - origin[1]);
        container.addView(flying);
        // Over 600ms the copy moves to the badge's top-left corner and shrinks to 30%.
        flying.animate()
                .x(to[0] - origin[0])
                .y(to[1] - origin[1])
                .scaleX(0.3f).scaleY(0.3f)
                .setDuration(DURATION * 2)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The copy is removed only if it is still attached, so a container already
                        // emptied does not matter.
                        ViewGroup parent = (ViewGroup) flying.getParent();
                        if (parent != null) {
                            parent.removeView(flying);
                        }
                        // Shows count + 1 from the count given by the caller; this does not read
                        // or keep a running total.
                        countView.setText(String.valueOf(count + 1));
                        countView.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }
}
