/*
 * Lets a user type a free-text report about one article and send it to the report API. textWatcher
 * keeps the title-bar submit button grey and disabled until the field has text. A click checks the
 * trimmed text and connectivity, shows a loading dialog and calls submitReport. On a normal
 * response the callback hides the dialog and closes the screen. On an error code it shows the
 * message and leaves the screen open so the user can retry.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

/**
 * 普通举报活动
 */

public class OtherReportActivity extends TemplateActivity {
    @BindView(R.id.et_report)
    EditText etOtherReport;
    private Dialog loadingDialog;

    /**
     * Read from the intent extra keyed exactly "artcileId", or 0 when that extra is absent. It is
     * sent as rel_id.
     */
    private int articleId;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_other_report);
        titleText.setText("举报");
        // The submit button starts grey and disabled because the field starts empty. textWatcher
        // changes that state afterwards.
        rightText.setTextColor(Color.parseColor("#CCCCCC"));
        rightText.setText(R.string.aty_my_feedback_submit);
        rightText.setEnabled(false);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
    }

    @Override
    public void initWidget() {
        // The dialog is built as cancelable. showLoading switches it to non-cancelable while a
        // submit is in flight.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("提交中...").setCancelable(true).create();
        articleId = getIntent().getIntExtra("artcileId", 0);
        etOtherReport.addTextChangedListener(textWatcher);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                //提交举报内容
                if (etOtherReport.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast(this, R.string.feedbacknull);
                } else if (NetworkUtils2.isConnected()) {
                    showLoading();
                    submitReport(etOtherReport.getText().toString().trim());//网络操作
                } else {
                    ToastUtils.showToast(this, R.string.connect_failuer_toast);
                }
                break;
        }
    }

    /**
     * 举报提交
     */
    private void submitReport(String Content) {
        RequestParams params = buildRequestParams("addInform");
        // A logged-out user, or a missing current user, sends an empty user_id, so the report is
        // still posted.
        if (UserManager.isLoggedIn() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        params.addFormDataPart("type", 1);
        params.addFormDataPart("inform_type_id", -1);
        params.addFormDataPart("rel_id", articleId);
        params.addFormDataPart("content", Content);
        HttpRequest.get("http://api.service.example/api//api/v1/article/addInform", params,
                new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                // Only code 2000 shows the success toast. Every call to onResponse still hides the
                // dialog and finishes the activity.
                if (response.getCode() == 2000) {
                    ToastUtils.showToast("举报成功");
                }
                hideLoading();
                finish();
            }

            @Override
            public void onErrorCode(int errcode, String msg) {
                super.onErrorCode(errcode, msg);
                ToastUtils.showToast(msg);
                hideLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置输入监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Button state follows the raw length: empty makes it grey and disabled, and any
            // character makes it dark and enabled.
            if (s.length() == 0) {
                rightText.setTextColor(Color.parseColor("#CCCCCC"));
                rightText.setEnabled(false);
            } else {
                rightText.setTextColor(Color.parseColor("#333333"));
                rightText.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    private void showLoading() {
        if (loadingDialog != null)
            loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
