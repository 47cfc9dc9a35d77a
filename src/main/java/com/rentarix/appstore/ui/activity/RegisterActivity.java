/*
 * Runs a phone-number sign-up screen: the user types a phone number, requests a verification code,
 * enters that code and a password, accepts the terms and submits. Clicks and text, focus and
 * checkbox events from the bound layout all go through RegisterListener, which forwards them to
 * widgetClick, refreshFormState or its own focus handling. Submission runs attemptRegister, then
 * validateForm, then submitRegistration; on success the user is saved, RESULT_OK is set and the
 * screen closes. The fields phone, authCode, password, codeSent and the two focus flags are shared
 * state that the click, validation and form-refresh paths read and overwrite.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.rentarix.appstore.databinding.FragRegistBinding;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.response.UserResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.FloatLabelHelper;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.AuthCodeTimer;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

public class RegisterActivity extends BaseActivity {

    private FragRegistBinding binding;
    /**
     * A single timer instance is built in initData and reused for every code request, so each
     * request restarts the same countdown on the code button.
     */
    private AuthCodeTimer authCodeTimer;
    // 加载框
    private Dialog loadingDialog;
    private String phone;
    private String authCode;
    private String password;
    /**
     * True only after a code request has been issued; while it is true, refreshFormState stops
     * recoloring the code button, so typing does not override what the timer shows.
     */
    private boolean codeSent = false;
    /**
     * Set and cleared only by onFocusChange; refreshFormState uses these flags so a delete icon
     * appears only for the field that has focus and holds text.
     */
    private boolean phoneFocused = false;
    private boolean passwordFocused = false;

    /**
     * Writes the String carried in msg.obj into the code field for message kinds 0 and 1, but only
     * while that field is empty, so a code the user already typed is never overwritten.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!binding.etAuthcode.getText().toString().isEmpty()){
                return;

            }

            switch (msg.what) {
                case 0:{
                    binding.etAuthcode.setText((String) msg.obj);

                    break;
                }
                case 1:{
                    binding.etAuthcode.setText((String) msg.obj);

                    break;
                }

                default:
                    break;
            }

        }
    };
    @Override
    public void setRootView() {
        binding = DataBindingUtil.setContentView(this,R.layout.frag_regist);
        binding.setListener(new RegisterListener());
        StatusBarHelper.setup(this, binding.titleBar, true);
    }

    @Override
    public void initData() {
        super.initData();
        // The button and the values 90000 and 1000 are passed to AuthCodeTimer as they stand; the
        // timer is not started until a valid number is submitted in widgetClick.
        authCodeTimer = new AuthCodeTimer(binding.btnGetauthcode,90000,1000);
        // Zone is fixed here; the phone-format checks in widgetClick and validateForm call
        // zone.equals, so they depend on initData having run first.
        zone = "86";
    }

    private String zone;
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.ll_close:
                finish();
                break;
            case R.id.iv_tel_delete:
                binding.etPhonenum.setText("");
                break;
            case R.id.iv_pwd_delete:
                binding.etPwd.setText("");
                break;
            // Requests a code: checks the trimmed number, sends the request and starts the
            // countdown at once, without waiting for the server reply.
            case R.id.btn_getauthcode:

                phone = binding.etPhonenum.getText().toString().trim();
                // Reset first so an empty or badly formatted number leaves codeSent false and the
                // button color follows the input again.
                codeSent = false;
                // 判断账号有效性
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(getString(R.string.tel_must_not_empty));

                    break;
                } else if (zone.equals("86") && !StringUtils.isMobileNumber(phone)) {
                    ToastUtils.show(getString(R.string.tel_number_illegal));

                    break;
                } else {
                    requestAuthCode(zone,phone);
                    authCodeTimer.start();
                    codeSent = true;
                }

                break;
            case R.id.btn_regist:

                // 执行注册操作
                if(binding.cbAgree.isChecked()){
                    // The button is disabled before any checks; every exit path of
                    // attemptRegister, and the request's onFinish, enables it again.
                    setSubmitEnabled(false);
                    attemptRegister();
                }else {
                    ToastUtils.show("请阅读并同意用户协议和隐私条款");
                }

                break;
            case R.id.tv_tiaokuan:
                intent = new Intent();
                intent.setClass(this,H5InviteWebActivity.class);
                intent.putExtra("com.rentarix.appstore.BRANCH_URL", "http://site.example/newsinfo/1578942.html");
                startActivity(intent);
                break;
            case R.id.tv_xieyi:
                intent = new Intent();
                intent.setClass(this,H5InviteWebActivity.class);
                intent.putExtra("com.rentarix.appstore.BRANCH_URL", "http://site.example/newsinfo/1578933.html");
                startActivity(intent);
                break;

            case R.id.tv_login:
                // Login is opened with request code 1, which onActivityResult checks for.
                ActivityUtils.startActivityForResult(this,LoginActivity.class,1);

                break;
            default:
                break;
        }
    }


    /**
     * Sends the phone number and zone as form fields on a GET request; a successful reply needs no
     * handling, because the countdown is already running.
     */
    private void requestAuthCode(String zone, final String phone){

        RequestParams requestParams = buildParams("getauthcode");
        requestParams.addFormDataPart("tel", phone);
        requestParams.addFormDataPart("zone", zone);
        HttpRequest.get("https://api.site.example/api//api/v1/member/getauthcode", requestParams, new ApiResponseCallback<StringResponse>(){

            @Override
            public void onResponse(StringResponse response) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                showError(errorCode, msg);
                authCodeTimer.cancel();
                // After cancel, onFinish is called directly so that the timer's end-of-countdown
                // behavior runs now and the user can request again without waiting.
                authCodeTimer.onFinish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // If the login screen returns RESULT_OK, that result is passed to this screen's caller and
        // this screen closes, so the caller sees success whether the user signed up or logged in.
        if (requestCode==1 && resultCode==RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed before the handler is set to null, so no queued message
        // reaches handleMessage after the views are gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        dismissLoading();
    }

    // +-------------------------------------------------------------------+
    // | Register functions |
    // +-------------------------------------------------------------------+
    /**
     * 验证注册表单
     *
     * @return 表单验证成功返回true
     */
    private boolean validateForm() {

        // Fills the shared phone, authCode and password fields that submitRegistration later
        // sends; every value is trimmed, so a password of " 12345 " counts as 5 characters and
        // fails the length check.
        phone = binding.etPhonenum.getText().toString().trim();
        authCode = binding.etAuthcode.getText().toString().trim();
        password = binding.etPwd.getText().toString().trim();
        // fail if phone empty
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.tel_must_not_empty));
            return false;
        }

        // fail if authCode empty
        if (StringUtils.isEmpty(authCode)) {
            ToastUtils.show(getString(R.string.auth_code_empty));
            return false;
        }

        // fail if password empty
        if (StringUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.password_not_empty));
            return false;
        }

        // fail if password not between 6-18
        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.show(getString(R.string.password_limit_hint));
            return false;
        }

        // Check the phone number format for zone 86.
        if (zone.equals("86") && !StringUtils.isMobileNumber(phone)) {
            ToastUtils.show(getString(R.string.tel_number_illegal));
            return false;
        }

        return true;
    }

    /**
     * 请求服务器注册
     */
    private void attemptRegister() {

        // Validation runs before the network check, so form errors are reported even when offline.
        if (!validateForm()) {
            setSubmitEnabled(true);
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showError(getString(R.string.common_no_network));
            setSubmitEnabled(true);
            return;
        }

        submitRegistration();
    }

    private void submitRegistration() {

        // Only the encrypted form of the password goes into the request; the trimmed plain value
        // stays in the password field and is later stored on the User.
        String encryptPwd = ApiUtils.encrypt(password);

        RequestParams requestParams = buildParams("userreg");
        requestParams.addFormDataPart("tel", phone);
        requestParams.addFormDataPart("password", encryptPwd);
        requestParams.addFormDataPart("code", authCode);
        requestParams.addFormDataPart("zone", zone);
        // The invite code is always sent as an empty string.
        requestParams.addFormDataPart("invite_code", "");
        HttpRequest.post("https://api.site.example/api//api/v1/member/userreg", requestParams, new ApiResponseCallback<UserResponse>(){
            @Override
            public void onResponse(UserResponse response) {
                // On success the returned user gets the typed password, is saved through
                // UserManager, a login event is tracked, RESULT_OK is set, the user-info update
                // service is started and the screen finishes; any exception along this path is
                // printed and the screen stays open.
                User item = null;
                try {
                    item = response.getData();
                    item.setPassword(password);
                    UserManager.saveUser(item);
                    EventTracker.trackEvent("login", item.getUser_id(), "tel", item.getUser_id());
                    setResult(RESULT_OK);

                    Intent intent = new Intent(RegisterActivity.this,
                            UpdateUserInfoService.class);
                    startService(intent);

                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                showError(errorCode, msg);
            }


            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog spans the whole request: it is shown here and removed in
                // onFinish, which also re-enables the register button.
                showLoading();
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
     * Code 1003 is replaced with the app's own no-network message; any other code shows the server
     * message as it is.
     */
    private void showError(int code, String message) {

        // 1003 表示网络不可用
        if (code == 1003) {
            ToastUtils.showError(getString(R.string.common_no_network));
        } else{
            ToastUtils.showError(message);
        }
    }


    // +-------------------------------------------------------------------+
    // | UI functions |
    // +-------------------------------------------------------------------+

    private void showLoading() {
        // A new dialog is built on every call and only the latest one is kept in loadingDialog,
        // which is the one dismissLoading closes.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getContext())
                .setCancelable(false)
                .setShowMessage(true)
                .setMessage("Loading...")
                .create();

        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both clickable and enabled are set, so a disabled button ignores taps as well as looking
     * disabled.
     */
    private void setSubmitEnabled(boolean enabled) {
        binding.btnRegist.setClickable(enabled);
        binding.btnRegist.setEnabled(enabled);
    }

    /**
     * Called on every text change; it updates only the delete icons and button visuals, not
     * whether the register button is enabled.
     */
    public void refreshFormState(){

        if(binding.etPhonenum.getText().length()>0&&phoneFocused){
            binding.ivTelDelete.setVisibility(View.VISIBLE);
        }else{
            binding.ivTelDelete.setVisibility(View.GONE);
        }
        if(binding.etPwd.getText().length()>0&&passwordFocused){
            binding.ivPwdDelete.setVisibility(View.VISIBLE);
        }else{
            binding.ivPwdDelete.setVisibility(View.GONE);
        }

        // Only the lengths are checked: for example 11 phone characters, 6 password characters and
        // 4 code characters give the pressed background, while a 10-character phone keeps the
        // normal one.
        if(binding.etPhonenum.getText().length()>=11
                &&binding.etPwd.getText().length()>=6
                &&binding.etAuthcode.getText().length()>=4){
            binding.btnRegist.setBackgroundResource(R.drawable.bg_login_btn_pressed);
        }else{
            binding.btnRegist.setBackgroundResource(R.drawable.bg_login_btn_normal);
        }
        // While a code request is active the timer controls the code button, so its color is only
        // updated here when codeSent is false; 11 or more phone characters give the active color.
        if(!codeSent){
            if(binding.etPhonenum.getText().length()>=11){
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources()
                        .getColor(R.color.color_f85959));
            }else{
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources()
                        .getColor(R.color.color_cccccc));
            }
        }
    }

    /**
     * Handed to the layout binding in setRootView; its methods are the event handlers the layout
     * calls.
     */
    public class RegisterListener {
        public void onClick(View v) {
            widgetClick(v);
        }
        public void onTextChanged(Editable s) {
            refreshFormState();
        }
        /**
         * A checked box shows the password as plain text and an unchecked box masks it.
         */
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            if(isChecked){
                binding.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                binding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the display mode changes.
            binding.etPwd.setSelection(binding.etPwd.getText().length());
        }

        /**
         * Each field gets the same treatment: on focus it underlines, clears the hint and floats
         * the label if hidden; on blur it restores the underline and hides the label again only
         * when the field is empty.
         */
        public void onFocusChange(View v,boolean hasFocus) {
            switch (v.getId()) {
                case R.id.et_phonenum:
                    if (hasFocus) {

                        if(binding.etPhonenum.getText().length()>0){
                            binding.ivTelDelete.setVisibility(View.VISIBLE);
                        }else{
                            binding.ivTelDelete.setVisibility(View.GONE);
                        }

                        binding.phoneLine.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etPhonenum.setHint("");

                        if (binding.phoneLabel.getVisibility()==View.INVISIBLE) {
                            FloatLabelHelper.toggleLabel(binding.phoneContainer, binding.etPhonenum, binding.phoneLabel, "手机号");
                        }
                        // The focus flag is set after the icon update so refreshFormState agrees
                        // with what onFocusChange just showed.
                        phoneFocused = true;
                    } else {
                        // The label is set INVISIBLE before toggleLabel is called, so the same
                        // helper call that raises the label on focus puts it back when focus
                        // leaves an empty field.
                        if (binding.etPhonenum.getText().toString().trim().length() == 0 && binding.phoneLabel.getVisibility() == View.VISIBLE) {
                            binding.phoneLabel.setVisibility(View.INVISIBLE);
                            FloatLabelHelper.toggleLabel(binding.phoneContainer, binding.etPhonenum, binding.phoneLabel, "手机号");
                        }
                        binding.phoneLine.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.ivTelDelete.setVisibility(View.GONE);
                        phoneFocused = false;
                    }

                    break;
                case R.id.et_pwd:
                    if (hasFocus) {
                        if(binding.etPwd.getText().length()>0){
                            binding.ivPwdDelete.setVisibility(View.VISIBLE);
                        }else{
                            binding.ivPwdDelete.setVisibility(View.GONE);
                        }
                        binding.pwdLine.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etPwd.setHint("");

                        if (binding.pwdLabel.getVisibility()==View.INVISIBLE) {
                            FloatLabelHelper.toggleLabel(binding.pwdContainer, binding.etPwd, binding.pwdLabel, "密码");
                        }
                        passwordFocused = true;
                    } else {
                        if (binding.etPwd.getText().toString().trim().length() == 0 && binding.pwdLabel.getVisibility() == View.VISIBLE) {
                            binding.pwdLabel.setVisibility(View.INVISIBLE);
                            FloatLabelHelper.toggleLabel(binding.pwdContainer, binding.etPwd, binding.pwdLabel, "密码");
                        }
                        binding.pwdLine.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.ivPwdDelete.setVisibility(View.GONE);
                        passwordFocused = false;
                    }
                    break;
                // The code field has no delete icon and no focus flag, so only the underline, hint
                // and label change here.
                case R.id.et_authcode:
                    if (hasFocus) {
                        binding.authcodeLine.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etAuthcode.setHint("");

                        if (binding.authcodeLabel.getVisibility()==View.INVISIBLE) {
                            FloatLabelHelper.toggleLabel(binding.authcodeContainer, binding.etAuthcode, binding.authcodeLabel, "验证码");
                        }
                    } else {
                        if (binding.etAuthcode.getText().toString().trim().length() == 0 && binding.authcodeLabel.getVisibility() == View.VISIBLE) {
                            binding.authcodeLabel.setVisibility(View.INVISIBLE);
                            FloatLabelHelper.toggleLabel(binding.authcodeContainer, binding.etAuthcode, binding.authcodeLabel, "验证码");
                        }
                        binding.authcodeLine.setBackgroundColor(Color.parseColor("#cccccc"));
                    }
                    break;
                default:
                    break;
            }
        }
    }




}
