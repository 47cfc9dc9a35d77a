/*
 * A dialog with a title and two text buttons, whose view fields are annotated for Butter Knife
 * binding by id. A click on either button closes it, and only the right button then notifies the
 * confirm listener.
 */
package com.rentarix.appstore.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rentarix.appstore.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.btRight)
    TextView btRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btLeft)
    TextView btLeft;
    /**
     * May be null; onClick checks it before calling.
     */
    ConfirmListener listener;

    protected ConfirmDialog(Context context) {
        super(context);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btRight:
                // Dismissal comes before the callback, so the listener runs while the dialog is
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.btLeft:
                dismiss();
                break;
        }
    }
}
