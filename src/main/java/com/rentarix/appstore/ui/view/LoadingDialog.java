/*
 * Builds a spinner dialog entirely in code, without a layout file, and can only be created through
 * LoadingDialogBuilder or its alias Builder. The builder's build applies the message and both
 * cancel settings. The constructor sets the text through setMessage, and showMessage false then
 * hides it whatever the message is; a later setMessage with non-empty text shows it again.
 */
package com.rentarix.appstore.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.ScreenUtil;

/**
 * Spinner with an optional message on a dark rounded panel, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * The only child besides the spinner, and its visibility follows the message.
     */
    private final TextView messageView;

    private LoadingDialog(Context context, String message, boolean showMessage) {
        super(context, R.style.Dialog_Transparent);
        int padding = ScreenUtil.dpToPx(16);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The 0xCC alpha makes the panel about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(ScreenUtil.dpToPx(8));
        panel.setBackgroundDrawable(background);
        panel.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        panel.addView(messageView);
        setContentView(panel);
        setMessage(message);
        // Must run after setMessage, because setMessage makes the text visible again for any
        // non-empty message.
        if (!showMessage) {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the message; an empty message hides the text and leaves the spinner.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public static class LoadingDialogBuilder {
        private final Context context;
        private String message;
        /**
         * By default the message is shown and Back closes the dialog.
         */
        private boolean showMessage = true;
        private boolean cancelable = true;
        /**
         * Boxed so that null means "not set", in which case build uses cancelable for the
         * touch-outside setting as well.
         */
        private Boolean canceledOnTouchOutside;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        /**
         * Whether Back closes the dialog. A touch outside follows this too unless
         * setCanceledOnTouchOutside says otherwise.
         */
        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context, message, showMessage);
            // For example, setCancelable(false) with no touch-outside call gives false for both
            // settings, while an explicit touch-outside value is passed as given.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside != null ? canceledOnTouchOutside : cancelable);
            // Last, because a touch-outside setting of true also turns cancelable on.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Does the same as build.
         */
        public LoadingDialog create() {
            return build();
        }
    }

    /**
     * Adds nothing to LoadingDialogBuilder, so new LoadingDialog.Builder(context) behaves the
     * same.
     */
    public static class Builder extends LoadingDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
