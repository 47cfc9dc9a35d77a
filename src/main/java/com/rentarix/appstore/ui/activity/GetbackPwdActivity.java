/*
 * Drives a password-reset screen. The user enters a phone number, requests a verification code,
 * types a new password and submits. Text changes, clicks, focus changes and the show-password
 * toggle arrive through the data-bound FormListener, which hands off to refreshViews, widgetClick
 * and the floating-label logic. Submitting runs checkInput, which copies the trimmed form values
 * into the tel, authCode and password fields. resetPassword then posts those values, and on
 * success fetchUserInfo reuses the same fields to load the account, store it through UserManager
 * and close with RESULT_OK. The submit button stays disabled for the whole chain, and one lazily
 * built loading dialog serves both requests.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.databinding.ActivityGetbackPwdBinding;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.response.UserResponse;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.FloatLabelHelper;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.AuthCodeTimer;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

public class GetbackPwdActivity extends BaseActivity {
    private ActivityGetbackPwdBinding binding;
    /**
     * Filled by checkInput, and tel also by the get-code click. resetPassword and fetchUserInfo
     * read these fields rather than the views, so they must run after checkInput.
     */
    private String tel;
    private String authCode;
    private String password;
    /**
     * Assigned only in initData, always to "86" in this class, so the phone-format checks in
     * widgetClick and checkInput always apply.
     */
    private String zone;

    /**
     * True once a code request has been dispatched. While it is true, refreshViews leaves the
     * get-code button's text color alone. It is reset to false at the start of each get-code click
     * and stays true after a failed request.
     */
    private boolean codeSent = false;
    /**
     * Set by onFocusChange so that refreshViews shows a field's clear icon only while that field
     * has focus and is non-empty.
     */
    private boolean phoneFocused = false;
    private boolean passwordFocused = false;

    private Dialog loadingDialog;

    private AuthCodeTimer authCodeTimer;

    /**
     * Copies a string carried by a message into the code field, but only while that field is
     * empty, so it never overwrites what the user typed. Message kinds 0 and 1 are handled
     * identically, and pending messages are dropped in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!binding.etAuthcode.getText().toString().isEmpty()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    binding.etAuthcode.setText((String) msg.obj);
                    break;
                case 1:
                    binding.etAuthcode.setText((String) msg.obj);
                    break;
            }
        }
    };


    @Override
    public void setRootView() {
        // initData and initWidget both dereference binding, so they depend on this assignment
        // happening first.
        binding = DataBindingUtil.setContentView(this, R.layout.frag_getbackpwd);
        binding.setPresenter(new FormListener());
        StatusBarHelper.applyStatusBar(this, binding.statusBarView, true);
    }

    @Override
    public void initData() {
        super.initData();
        // The timer is bound to the get-code button. widgetClick starts it, and the code request's
        // error path cancels it and calls its onFinish.
        authCodeTimer = new AuthCodeTimer(binding.btnGetauthcode, 90000L, 1000L);
        zone = "86";
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Prefills the phone number from the stored user only if it has at least 11 characters
        // after trimming. Marking the label visible stops onFocusChange from floating it a second
        // time. The button-color rule mirrors refreshViews but runs only when a stored user
        // exists.
        User user = UserManager.getUser();
        if (user != null) {
            if (user.getTel() != null && user.getTel().trim().length() >= 11) {
                binding.etPhonenum.setText(user.getTel());
                binding.tvPhonenumLabel.setVisibility(View.VISIBLE);
            }
            if (binding.etPhonenum.getText().length() >= 11) {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_f85959));
            } else {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_cccccc));
            }
        }
    }


    /**
     * Recomputes view state after every text change. For example, an 11-digit phone, a 4-character
     * code and a 5-character password keep the normal submit background, because the password
     * needs at least 6 characters. This is only styling; the actual gate is checkInput.
     */
    public void refreshViews() {
        if (binding.etPhonenum.getText().length() > 0 && phoneFocused) {
            binding.ivTelDelete.setVisibility(View.VISIBLE);
        } else {
            binding.ivTelDelete.setVisibility(View.GONE);
        }
        if (binding.etPwd.getText().length() > 0 && passwordFocused) {
            binding.ivPwdDelete.setVisibility(View.VISIBLE);
        } else {
            binding.ivPwdDelete.setVisibility(View.GONE);
        }
        if (binding.etPhonenum.getText().length() >= 11 && binding.etPwd.getText().length() >= 6 && binding.etAuthcode.getText().length() >= 4) {
            binding.btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_pressed);
        } else {
            binding.btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_normal);
        }

        // Before any code has been requested, the get-code button uses the highlight color at 11
        // or more phone characters and grey below that.
        if (!codeSent) {
            if (binding.etPhonenum.getText().length() >= 11) {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_f85959));
            } else {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_cccccc));
            }
        }

    }

    public class FormListener {
        public void afterTextChanged(Editable editable) {
            refreshViews();
        }

        public void onClick(View view) {
            widgetClick(view);
        }

        /**
         * On focus gain, a field darkens its underline, clears its hint and floats its label if
         * the label is hidden. On focus loss, an empty field hides its label again and its
         * underline turns light grey.
         */
        public void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                case R.id.et_phonenum:
                    if (hasFocus) {
                        if (binding.etPhonenum.getText().length() > 0) {
                            binding.ivTelDelete.setVisibility(View.VISIBLE);
                        } else {
                            binding.ivTelDelete.setVisibility(View.GONE);
                        }
                        binding.linePhonenum.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etPhonenum.setHint("");
                        if (binding.etPhonenum.getText().toString().trim().length() == 0 && binding.tvPhonenumLabel.getVisibility() == View.INVISIBLE) {
                            FloatLabelHelper.updateLabel(binding.layoutPhonenum, binding.etPhonenum, binding.tvPhonenumLabel, "手机号");
                        }
                        phoneFocused = true;
                    } else {
                        if (binding.etPhonenum.getText().toString().trim().length() == 0 && binding.tvPhonenumLabel.getVisibility() == View.VISIBLE) {
                            binding.tvPhonenumLabel.setVisibility(View.INVISIBLE);
                            FloatLabelHelper.updateLabel(binding.layoutPhonenum, binding.etPhonenum, binding.tvPhonenumLabel, "手机号");
                        }
                        binding.linePhonenum.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.ivTelDelete.setVisibility(View.GONE);
                        phoneFocused = false;
                    }
                    break;
                case R.id.et_authcode:
                    if (hasFocus) {
                        binding.lineAuthcode.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etAuthcode.setHint("");
                        // Unlike the phone and password handling, the code label floats whenever
                        // it is hidden, whatever the field contains.
                        if (binding.tvAuthcodeLabel.getVisibility() == View.INVISIBLE) {
                            FloatLabelHelper.updateLabel(binding.layoutAuthcode, binding.etAuthcode, binding.tvAuthcodeLabel, "验证码");
                        }

                    } else {
                        if (binding.etAuthcode.getText().toString().trim().length() == 0 && binding.tvAuthcodeLabel.getVisibility() == View.VISIBLE) {
                            binding.tvAuthcodeLabel.setVisibility(View.INVISIBLE);

                            FloatLabelHelper.updateLabel(binding.layoutAuthcode, binding.etAuthcode, binding.tvAuthcodeLabel, "验证码");
                        }
                        binding.lineAuthcode.setBackgroundColor(Color.parseColor("#cccccc"));
                    }
                    break;
                case R.id.et_pwd:
                    if (hasFocus) {
                        if (binding.etPwd.getText().length() > 0) {
                            binding.ivPwdDelete.setVisibility(View.VISIBLE);
                        } else {
                            binding.ivPwdDelete.setVisibility(View.GONE);
                        }
                        binding.linePwd.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etPwd.setHint("");
                        if (binding.tvPwdLabel.getVisibility() == View.INVISIBLE) {
                            FloatLabelHelper.updateLabel(binding.layoutPwd, binding.etPwd, binding.tvPwdLabel, "新密码");
                        }
                        passwordFocused = true;
                    } else {
                        if (binding.etPwd.getText().toString().trim().length() == 0 && binding.tvPwdLabel.getVisibility() == View.VISIBLE) {
                            binding.tvPwdLabel.setVisibility(View.INVISIBLE);
                            FloatLabelHelper.updateLabel(binding.layoutPwd, binding.etPwd, binding.tvPwdLabel, "新密码");
                        }
                        binding.linePwd.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.ivPwdDelete.setVisibility(View.GONE);
                        passwordFocused = false;
                    }
                    break;

            }
        }

        /**
         * Checked shows the password as plain text and unchecked masks it. The selection is then
         * moved to the end, because swapping the transformation method resets the cursor.
         */
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                binding.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.etPwd.setSelection(binding.etPwd.getText().length());
        }
    }


    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd2_delete:
                binding.etPwd2.setText("");
                break;
            case R.id.iv_pwd_delete:
                binding.etPwd.setText("");
                break;
            case R.id.iv_tel_delete:
                binding.etPhonenum.setText("");
                break;
            case R.id.iv_back:
            case R.id.ll_close:
                finish();
                break;
            // The request is sent only when the phone is non-empty and, for zone "86", passes
            // StringUtils.isValidPhone. Either failure shows a toast and returns before the timer
            // starts or codeSent is set.
            case R.id.btn_getauthcode:
                tel = binding.etPhonenum.getText().toString().trim();
                codeSent = false;
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showToast(getString(R.string.tel_must_not_empty));
                    return;// 没有手机号，不连网。不启动倒计时
                }

                if (zone.equals("86") && !StringUtils.isValidPhone(tel)) {
                    ToastUtils.showToast(getString(R.string.tel_number_illegal));
                    return;// 手机号不合法，不连网。不启动倒计时
                }

                // The countdown starts before the request is sent, so the request's onErrorCode
                // has to cancel it if the server rejects the call.
                authCodeTimer.start();

                // 向网络请求验证码
                requestAuthCode(zone, tel);
                codeSent = true;
                break;
            case R.id.btn_submit:
                // Disabling first blocks a double submission. Each early return in submit and each
                // request's onFinish turns it back on.
                setSubmitEnabled(false);
                submit();
                break;
        }
    }

    /**
     * Sends tel and zone with a GET. A successful response is ignored. An error code shows its
     * message, then cancels and finishes the countdown.
     */
    private void requestAuthCode(String zone, String tel) {

        RequestParams requestParams = createRequestParams("getauthcode");

        requestParams.addFormDataPart("tel", tel);
        requestParams.addFormDataPart("zone", zone);

        HttpRequest.get("https://api.service.example/api//api/v1/member/getauthcode", requestParams, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onErrorCode(int i, String s) {
                handleError(i, s);
                authCodeTimer.cancel();
                authCodeTimer.onFinish();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onResponse(StringResponse stringResponse) {
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissLoading();
        // Drops any pending code messages so that handleMessage cannot write to the binding after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Form validation runs before the network check, so a form error is reported even when the
     * device is offline.
     */
    private void submit() {
        if (!checkInput()) {
            setSubmitEnabled(true);
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showErrorToast(getString(R.string.common_no_network));
            setSubmitEnabled(true);
            return;
        }

        resetPassword();
    }


    private void resetPassword() {
        RequestParams requestParams = createRequestParams("findpassword");

        // The password goes out only in encrypted form. tel and the code come from the values
        // checkInput stored.
        String encryptPassword = ApiUtils.encryptPassword(password);
        requestParams.addFormDataPart("tel", tel);
        requestParams.addFormDataPart("password", encryptPassword);
        requestParams.addFormDataPart("code", authCode);

        HttpRequest.post("https://api.service.example/api//api/v1/member/findpassword", requestParams, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onResponse(StringResponse response) {
                // A successful reset chains straight into fetchUserInfo with the same tel and new
                // password. Exceptions are caught and printed so they do not escape the callback.
                try {
                    fetchUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                handleError(code, msg);
            }

            // Hides the dialog and re-enables submit whether the reset succeeded or failed.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                setSubmitEnabled(true);

            }

        });

    }


    /**
     * Loads the account using tel, the encrypted new password and zone, which amounts to logging
     * in with the new credentials.
     */
    private void fetchUserInfo() {
        RequestParams requestParams = createRequestParams("getuserinfo");

        String encryptPassword = ApiUtils.encryptPassword(password);
        requestParams.addFormDataPart("tel", tel);
        requestParams.addFormDataPart("password", encryptPassword);
        requestParams.addFormDataPart("zone", zone);

        HttpRequest.post("https://api.service.example/api//api/v1/member/getuserinfo", requestParams, new ApiResponseCallback<UserResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onResponse(UserResponse response) {
                try {
                    User user = response.getData();
                    // The User that gets saved holds the password as typed, not the encrypted
                    // value sent to the server.
                    user.setPassword(password);
                    // Status 0 and status 2 only show a toast and keep the screen open. Any other
                    // status saves the user, records a login event and finishes with RESULT_OK.
                    if (user.getStatus() == 0) {
                        ToastUtils.showContextToast(getContext(), "账户信息异常请稍后再试");
                    } else if (user.getStatus() == 2) {
                        ToastUtils.showContextToast(getContext(), "账户已被冻结");
                    } else {
                        UserManager.saveUser(user);
                        EventTracker.trackEvent("login", user.getUser_id(), "tel", user.getUser_id());
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onErrorCode(int code, String msg) {
                handleError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                setSubmitEnabled(true);
            }


        });
    }


    /**
     * The dialog is built on first use and then reused, so both requests show and dismiss the same
     * instance. dismissLoading does nothing before it exists.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(getContext())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setMessage("Loading...")
                    .create();
        }
        loadingDialog.show();
    }


    /**
     * Code 1003 shows the no-network string and 2021 shows a fixed account-frozen message. Any
     * other code shows the server's message unchanged.
     */
    private void handleError(int code, String errorMsg) {
        switch (code) {
            case 1003:
                ToastUtils.showErrorToast(getString(R.string.common_no_network));
                break;
            case 2021:
                ToastUtils.showErrorToast("账户已被冻结");
                break;
            default:
                ToastUtils.showErrorToast(errorMsg);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: tel,
     * code and password presence, then password length, then phone format. For example, " abcdef "
     * trims to 6 characters and passes, while a 19-character password fails the 6 to 18 range.
     */
    private boolean checkInput() {
        tel = binding.etPhonenum.getText().toString().trim();
        authCode = binding.etAuthcode.getText().toString().trim();
        password = binding.etPwd.getText().toString().trim();

        if (StringUtils.isEmpty(tel)) {
            ToastUtils.showToast(getString(R.string.tel_must_not_empty));
            return false;
        }

        if (StringUtils.isEmpty(authCode)) {
            ToastUtils.showToast(getString(R.string.auth_code_empty));
            return false;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.password_not_empty));
            return false;
        }

        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.showToast(getString(R.string.password_limit_hint));
            return false;
        }

        if (zone.equals("86") && !StringUtils.isValidPhone(tel)) {
            ToastUtils.showToast(getString(R.string.tel_number_illegal));
            return false;
        }

        return true;
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Sets both clickable and enabled so that the button ignores clicks while a submission is in
     * progress.
     */
    private void setSubmitEnabled(boolean isEnable) {
        binding.btnSubmit.setClickable(isEnable);
        binding.btnSubmit.setEnabled(isEnable);
    }
}
