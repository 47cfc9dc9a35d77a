/*
 * Lets a logged-in user submit an optional six-character invite code. initWidget sets the title
 * and texts and routes the confirm and skip buttons to widgetClick. widgetClick checks the
 * network, login and code length, then shows a loading dialog and calls submitInviteCode. The POST
 * callbacks hide the dialog, show the server's message and, on success, start
 * UpdateUserInfoService and close the screen. The skip button just closes it.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

/**
 * 填写并提交邀请码
 */
public class InviteNumActivity extends TemplateActivity {
    @BindView(R.id.tv_invite)
    View tv_invite;
    @BindView(R.id.btn_tocrashing)
    Button mToCrashing;
    @BindView(R.id.et_crashingVIP)
    EditText mETCrashingNum;
    @BindView(R.id.btn_jup)
    Button btn_jup;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    /**
     * Created lazily on the first submit and reused afterwards; every response callback dismisses
     * it.
     */
    private Dialog loadingDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_invitenum_layout);
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText("填写邀请码(选填)");
        mETCrashingNum.setHint("请输入邀请码:");
        mToCrashing.setText("确认");
        // The invite hint text is hidden, so only the input and the two buttons are shown.
        tv_invite.setVisibility(View.GONE);
        mETCrashingNum.setOnClickListener(this);
        mToCrashing.setOnClickListener(this);
        rightText.setOnClickListener(this);
        btn_jup.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.btn_tocrashing:
                // The code is trimmed, so " 123456 " is treated as "123456".
                String mECrashingnum = mETCrashingNum.getText().toString().trim();
                // Checks run in a fixed order: network, login, empty, then length, and the first
                // failure stops the submit.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(getString(R.string.no_network));
                    break;
                }
                // A logged-out user is sent away without a message, since the request needs the
                // current user id.
                if (!UserManager.isLogin()) {
                    finish();
                    break;
                }


                if (mECrashingnum.equals("")) {
                    ToastUtils.showToast("邀请码为空");
                    break;
                } else if (mECrashingnum.length() != 6) {
                    ToastUtils.showToast("邀请码错误");
                    break;
                } else {
                    // The dialog is shown before the request, so every callback path must dismiss
                    // it.
                    showLoading();
                    submitInviteCode();
                }



                break;

            // Skips the optional step by closing the screen without sending anything.
            case R.id.btn_jup:
                finish();
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showLoading() {
        // The builder runs only once; later calls reuse the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                    .setMessage("Loading...")
                    .setCancelable(true)
                    .build();
        }
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 提交邀请码
     */
    public void submitInviteCode() {
        // createRequestParams comes from the base activity and is given the action name; user id
        // and code are then added as form fields.
        RequestParams params = createRequestParams("useinvitecode");
        params.addFormDataPart("user_id",UserManager.getUserInfo().getUser_id());
        // Reads the field again instead of reusing the value checked in widgetClick; it is the
        // same trimmed text unless the field changes in between.
        params.addFormDataPart("invite_code",mETCrashingNum.getText().toString().trim());
        HttpRequest.post("http://api.video-store.example/api//api/v1/activity/useinvitecode", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(StringResponse response) {
                // On success the field is cleared and the server's data string is shown as the
                // message.
                loadingDialog.dismiss();
                mETCrashingNum.setText("");
                ToastUtils.showToast(response.getData());
                // Starts UpdateUserInfoService so user data is refreshed after the code is used,
                // then closes the screen.
                startService(new Intent(InviteNumActivity.this, UpdateUserInfoService.class));
                finish();
            }

            @Override
            public void onFailure(int failureCode, String message) {
                super.onFailure(failureCode, message);
                loadingDialog.dismiss();
                ToastUtils.showToast(message);
            }
            @Override
            public void onErrorCode(int errorCode, String message) {
                loadingDialog.dismiss();
                ToastUtils.showToast(message);
            }
            @Override
            public void onFinish() {
                // onFinish dismisses again after the other callbacks have already done so, so
                // dismiss may run twice on one dialog.
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

}
