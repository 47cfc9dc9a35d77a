/*
 * Inflates the two-button layout, puts the message in its title view and wires the buttons. Cancel
 * only dismisses. Confirm dismisses, calls onRecharge and then starts MyWalletActivity from the
 * dialog's context. Subclasses can pass another message through the protected constructor and
 * override onRecharge.
 */
package com.rentarix.appstore.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.activity.MyWalletActivity;
import com.rentarix.appstore.utils.tools.EventTracker;

/**
 * Tells the user the VR-coin balance is too low and offers the wallet, where coins are recharged.
 */
public class RechargeDialog extends Dialog {

    public RechargeDialog(Activity activity) {
        this(activity, "VR币余额不足，是否前往充值？");
    }

    protected RechargeDialog(Context context, String message) {
        super(context, R.style.Dialog_Transparent_bg);
        // The layout must contain title, btn_cancel and btn_ok, or the lookups return null and
        // setup throws.
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_doublebutton, null);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        TextView title = (TextView) content.findViewById(R.id.title);
        title.setGravity(Gravity.CENTER);
        title.setText(message);
        Button cancel = (Button) content.findViewById(R.id.btn_cancel);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = (Button) content.findViewById(R.id.btn_ok);
        ok.setText("去充值");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already closed when the wallet screen opens.
                dismiss();
                onRecharge();
                // Started from the dialog's context, which comes from the Activity the public
                // constructor receives.
                getContext().startActivity(new Intent(getContext(), MyWalletActivity.class));
            }
        });
    }

    /**
     * Counts the way to the wallet, before it opens.
     */
    protected void onRecharge() {
        EventTracker.trackEvent("recharge", "", "vip", "");
    }
}
