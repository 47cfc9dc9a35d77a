/*
 * Builds a complaint dialog in code and sends its text as a report on one video. The layout is a
 * rounded white panel with a title, a multi-line input and cancel and submit buttons of equal
 * width. submit checks the text, builds the report form and keeps the submit button disabled while
 * the request runs. On success the dialog shows a toast and closes; on error it shows the server's
 * message and lets the user try again.
 */
package com.rentarix.appstore.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

/**
 * The player's complaint (吐槽) box: the text typed in is sent as a report on the video, through
 * the same report interface as articles, with type 2 for a video.
 */
public class ComplaintDialog extends Dialog {

    private static final int TYPE_VIDEO = 2;

    private final int videoId;
    private final EditText input;
    private final Button submit;

    public ComplaintDialog(Context context, int videoId) {
        super(context, R.style.Dialog_Transparent_bg);
        this.videoId = videoId;
        // One 16dp value pads all four sides of the panel.
        int padding = ScreenUtil.dpToPx(16);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ScreenUtil.dpToPx(6));
        content.setBackgroundDrawable(background);

        TextView title = new TextView(context);
        title.setText("吐槽");
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        content.addView(title);

        input = new EditText(context);
        input.setHint("说说你遇到的问题");
        input.setMinLines(3);
        input.setGravity(Gravity.TOP);
        // The input is a fixed 280dp wide, which sets the dialog's width; the buttons share that
        // width.
        content.addView(input, new LinearLayout.LayoutParams(ScreenUtil.dpToPx(280), LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Zero width with weight 1 for both gives the two buttons equal halves of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        setContentView(content);
    }

    private void submit() {
        String text = input.getText().toString().trim();
        // Text that is empty after trimming, such as only spaces, shows a toast and sends nothing.
        if (text.isEmpty()) {
            ToastUtils.show(getContext(), R.string.feedbacknull);
            return;
        }
        RequestParams params = ApiUtils.createRequestParams("addInform");
        // A guest, or a session with no user object, is reported with an empty user_id rather than
        // left out.
        params.addFormDataPart("user_id", UserManager.isLoggedIn() && UserManager.getUser() != null
                ? UserManager.getUser().getUser_id() : "");
        params.addFormDataPart("type", TYPE_VIDEO);
        params.addFormDataPart("inform_type_id", -1);
        params.addFormDataPart("rel_id", videoId);
        params.addFormDataPart("content", text);
        // Disabled before sending so a second tap cannot send the report twice; only the error
        // path turns it back on, since success closes the dialog.
        submit.setEnabled(false);
        HttpRequest.get("http://api.appstore.example/api//api/v1/article/addInform", params,
                new ApiResponseCallback<StringResponse>() {
                    @Override
                    public void onResponse(StringResponse response) {
                        ToastUtils.show("吐槽成功");
                        dismiss();
                    }

                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                        // The base callback's handling runs first, then the server's message is
                        // shown and the button re-enabled.
                        super.onErrorCode(errorCode, msg);
                        ToastUtils.show(msg);
                        submit.setEnabled(true);
                    }
                });
    }
}
