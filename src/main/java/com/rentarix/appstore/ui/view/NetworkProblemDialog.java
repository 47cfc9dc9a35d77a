/*
 * Builds a full-screen dialog that reports a network problem, using the
 * network_problem_dialog_style theme and the dialog_network_problem layout. The private
 * constructor means instances come only from the nested builder. Its create method inflates the
 * layout, stretches the window to match the parent in both directions and wires the caller's
 * listener to the load_fail_ok view. The dialog is returned unshown.
 */
package com.rentarix.appstore.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.rentarix.appstore.R;

public class NetworkProblemDialog extends Dialog {

    private NetworkProblemDialog(Context context) {
        super(context, R.style.network_problem_dialog_style);
    }

    public static class NetworkProblemDialogBuilder {
        private Activity activity;

        public NetworkProblemDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public Dialog create(View.OnClickListener onClickListener) {
            final NetworkProblemDialog problemDialog = new NetworkProblemDialog(activity);
            problemDialog.setContentView(R.layout.dialog_network_problem);
            // Attributes are read after setContentView and then written back with setAttributes,
            // so the window applies the new size.
            final WindowManager.LayoutParams params = problemDialog.getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            problemDialog.getWindow().setAttributes(params);

            // The listener is only attached here; dismissing the dialog is left to it.
            problemDialog.findViewById(R.id.load_fail_ok).setOnClickListener(onClickListener);

            return problemDialog;
        }

    }
}
