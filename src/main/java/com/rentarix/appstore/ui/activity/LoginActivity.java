/*
 * Drives a login screen that signs a user in with a phone number and password or through a social
 * platform authorization, then saves the returned user and closes with RESULT_OK. Taps reach
 * widgetClick through the data-bound LoginEventHandler. The login button path runs validateInput,
 * a network check and passwordLogin, while the social icons start an authorization whose
 * authListener turns the returned key/value map into a ThreeLoginParamsBean for threePartyLogin.
 * Both requests share showLoadingDialog, handleLoginError and the same status check on the
 * returned user, and both re-enable the login button in onFinish. onActivityResult forwards
 * results to UMShareAPI and also closes this screen when the register or password-recovery screen
 * reports success.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.rentarix.appstore.R;
import com.rentarix.appstore.databinding.ActivityLoginBinding;
import com.rentarix.appstore.domain.ThreeLoginParamsBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.UserResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.FloatLabelHelper;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity {
    /**
     * Filled by initPlatforms in the same order as shareMedias, so the three icon handlers in
     * widgetClick can pick a platform by a fixed index.
     */
    public ArrayList<SnsPlatform> snsPlatforms = new ArrayList();
    /**
     * Dialing zone sent with password login and stored after any successful login; it is also the
     * condition that turns on the phone-number check in validateInput.
     */
    private String zoneCode;
    /**
     * Built on first use and reused for every later request, so both login paths show the same
     * dialog instance.
     */
    private Dialog loadingDialog;
    private ActivityLoginBinding binding;
    /**
     * Event label for the tracked social login, set in threePartyLogin from the platform type code
     * before the request starts.
     */
    private String loginType;

    /**
     * The order here sets the indexes used in widgetClick: WEIXIN at 0, SINA at 1, QQ at 2.
     */
    private SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
    /**
     * Receives the result of getPlatformInfo; onComplete copies the platform's fields into a
     * request bean and starts the server-side login.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getContext(), "成功了", Toast.LENGTH_LONG).show();
            ThreeLoginParamsBean threeParams = new ThreeLoginParamsBean();
            // Type codes sent to the server are WEIXIN 1, SINA 2 and QQ 3; any other platform name
            // leaves the bean's default type.
            switch (platform.name()) {
                case "QQ":
                    threeParams.setType(3);
                    break;
                case "WEIXIN":
                    threeParams.setType(1);
                    break;
                case "SINA":
                    threeParams.setType(2);
                    break;
            }
            // With a null map nothing is sent to the server, so only the toast above appears.
            if (data != null) {
                String text = "type : " + platform.name() + "\n";
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    // token values are masked in the log
                    String value = key.toLowerCase().contains("token") ? "***" : data.get(key);
                    text += key + " : " + value + "\n";
                    // Several platform keys feed one field: openid, uid and unionid all set the
                    // uid, so when more than one is present and non-empty, the one visited last in
                    // the map's iteration order wins.
                    switch (key) {
                        case "openid":
                        case "uid":
                        case "unionid":
                            if (data.get(key) != null) {
                                if (!data.get(key).isEmpty()) {
                                    threeParams.setUid(data.get(key));
                                }
                            }
                            break;
                        case "gender":
                            // Only "男", "m" or "1" count as gender 1; any other value, including
                            // an empty string, becomes 2.
                            if (data.get(key).equals("男") || data.get(key).equals("m") || data.get(key).equals("1")) {
                                threeParams.setGender(1);
                            } else {
                                threeParams.setGender(2);
                            }

                            break;
                        case "screen_name":
                        case "name":
                            if (data.get(key) != null) {
                                if (!data.get(key).isEmpty()) {
                                    threeParams.setName(data.get(key));
                                }
                            }
                            break;
                        case "access_token":
                        case "accessToken":
                            if (data.get(key) != null) {
                                if (!data.get(key).isEmpty()) {
                                    threeParams.setAccesstoken(data.get(key));
                                }
                            }
                            break;
                        case "refresh_token":
                        case "refreshtoken":
                            if (data.get(key) != null) {
                                if (!data.get(key).isEmpty()) {
                                    threeParams.setRefreshtoken(data.get(key));
                                }
                            }
                            break;
                        case "expires_in":
                        case "expiration":
                            if (data.get(key) != null) {
                                if (!data.get(key).isEmpty()) {
                                    threeParams.setExpiration(data.get(key));
                                }
                            }
                            break;
                        //设置头像
                        case "profile_image_url":
                        case "iconurl":
                            if (data.get(key) != null) {
                                if (!data.get(key).isEmpty()) {
                                    threeParams.setIconurl(data.get(key));
                                }
                            }
                            break;

                    }
                }
                Logger2.logErrorWithTag("rentarix", text);
                // Called once after every key has been copied, so the bean holds all fields found
                // in the map.
                threePartyLogin(threeParams);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getContext(), "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getContext(), "取消了", Toast.LENGTH_LONG).show();
        }
    };
    private boolean accountFocused = false;
    private boolean passwordFocused = false;

    @Override
    public void setRootView() {
        // The binding is kept in a field because every later method reads and updates the views
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.frag_login);
        StatusBarHelper.setup(this, binding.titleBar, true);
        // Handing the layout a presenter routes its click, text, focus and checkbox callbacks back
        // into this activity.
        binding.setPresenter(new LoginEventHandler());
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }


    @Override
    public void initData() {
        super.initData();
        // The zone is set only here; nothing in this class changes it afterwards.
        zoneCode = "86";
        initPlatforms();
        final User user = UserManager.getUser();
        if (user != null) {
            // A saved phone number is prefilled only when its trimmed length is at least 11, e.g.
            // "13800000000" fills the field and shows its label, while a 10-character value leaves
            // the field empty.
            if (user.getTel() != null && user.getTel().trim().length() >= 11) {
                String temp = user.getTel();
                binding.etUsername.setText(temp);
                binding.tvTelLabel.setVisibility(View.VISIBLE);
            }

            binding.etUsername.setFocusable(true);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 事件点击
     */
    @Override
    public void widgetClick(View view) {
        // Each branch acts on the id of the view that was tapped; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.tv_tiaokuan: {
                Intent argreement = new Intent();
                argreement.setClass(this, H5InviteWebActivity.class);
                argreement.putExtra("com.rentarix.appstore.BRANCH_URL", "http://videostore.example/newsinfo/1578942.html");
                startActivity(argreement);
                break;
            }
            case R.id.tv_xieyi: {
                Intent argreement = new Intent();
                argreement.setClass(this, H5InviteWebActivity.class);
                argreement.putExtra("com.rentarix.appstore.BRANCH_URL", "http://videostore.example/newsinfo/1578933.html");
                startActivity(argreement);
                break;
            }
            case R.id.iv_tel_delete: {
                binding.etUsername.setText("");
                break;
            }
            case R.id.iv_pwd_delete: {
                binding.etPwd.setText("");
                break;
            }
            case R.id.ll_close:
                finish();
                break;
            case R.id.btn_login:
                // The login button is disabled before attemptLogin so repeated taps cannot send a
                // second request; every early exit in attemptLogin, or the request's onFinish,
                // turns it back on.
                setLoginButtonEnabled(false);
                attemptLogin();
                break;
            case R.id.btn_regist:
                // Request code 1 for both screens lets onActivityResult treat a successful
                // registration or password recovery as a finished login.
                ActivityUtils.startActivityForResult(this, RegisterActivity.class, 1);
                break;
            case R.id.btn_forget_psw:
                ActivityUtils.startActivityForResult(this, GetbackPwdActivity.class, 1);
                break;
            case R.id.iv_wechat:
                // Authorization results come back through onActivityResult, which forwards them to
                // UMShareAPI before authListener is called.
                UMShareAPI.get(getContext()).getPlatformInfo(this, snsPlatforms.get(0).mPlatform, authListener);
                break;
            case R.id.iv_weibo:
                UMShareAPI.get(getContext()).getPlatformInfo(this, snsPlatforms.get(1).mPlatform, authListener);
                break;
            case R.id.iv_qq:
                UMShareAPI.get(getContext()).getPlatformInfo(this, snsPlatforms.get(2).mPlatform, authListener);
                break;
            default:
                break;
        }
    }

    private void initPlatforms() {
        // Clearing first keeps indexes 0 to 2 stable if the list is rebuilt; GENERIC entries are
        // skipped, so they never shift those indexes.
        snsPlatforms.clear();
        for (SHARE_MEDIA e : shareMedias) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                snsPlatforms.add(e.toSnsPlatform());
            }

        }
    }

    private void attemptLogin() {
        // Checks run in this order: input, then network; each failure re-enables the login button
        // itself because no request will run to do it.
        if (!validateInput()) {
            setLoginButtonEnabled(true);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showError(getString(R.string.common_no_network));
            setLoginButtonEnabled(true);
            return;
        }
        passwordLogin();
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        // Both values are trimmed, so surrounding spaces are never sent; the password is encrypted
        // by ApiUtils before it goes into the form.
        final String password = binding.etPwd.getText().toString().trim();
        final String account = binding.etUsername.getText().toString().trim();
        RequestParams params = createParams("getuserinfo");
        String pwd = ApiUtils.encryptPassword(password);
        params.addFormDataPart("tel", account);
        params.addFormDataPart("password", pwd);
        params.addFormDataPart("zone", zoneCode);
        HttpRequest.post("https://api.videostore.example/api//api/v1/member/getuserinfo", params, new ApiResponseCallback<UserResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onResponse(UserResponse userResponse) {
                // Any exception while reading the response, such as missing data, is printed and
                // the screen stays open.
                try {
                    User user = userResponse.getData();
                    // The user object keeps the trimmed password as typed, not the encrypted form
                    // sent in the form.
                    user.setPassword(password);
                    // Statuses 0 and 2 each show a message and keep the user on this screen; every
                    // other status is treated as a successful login.
                    if (user.getStatus() == 0) {
                        ToastUtils.showToast(LoginActivity.this, "账户信息异常请稍后再试");
                    } else if (user.getStatus() == 2) {
                        ToastUtils.showToast(LoginActivity.this, "账户已被冻结");
                    } else {
                        // The user is saved before the zone and the result are recorded, so the
                        // caller sees a stored user once RESULT_OK arrives.
                        UserManager.saveUser(user);
                        EventTracker.trackEvent("login", user.getUser_id(), "tel", user.getUser_id());
                        SpUtils.putString(getApplicationContext(), "user", "zone", zoneCode);
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                handleLoginError(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onResponse or onErrorCode, so the dialog and the
                // button are reset on both paths.
                dismissLoadingDialog();
                setLoginButtonEnabled(true);
            }
        });
    }


    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    .setMessage("登录中...")
                    .setCancelable(true)
                    .build();
        }
        // The show is skipped while the activity is finishing, so no dialog is attached to a
        // closing window.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    private void handleLoginError(int errorCode, String msg) {
        // Two server codes get fixed messages: 2021 shows the frozen-account text and 1003 the
        // no-network string; any other code shows the server's own text, e.g. code 500 with msg
        // "busy" toasts "busy".
        switch (errorCode) {
            case 2021:
                ToastUtils.showError("账户已被冻结");
                break;
            case 1003:
                ToastUtils.showError(getString(R.string.common_no_network));
                break;
            default:
                ToastUtils.showError(msg);
                break;
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private boolean validateInput() {
        // Checks stop at the first failure and show its warning: empty account, then empty
        // password, then, only for zone "86", a number that StringUtils.isValidPhone rejects.
        if (StringUtils.isEmpty(binding.etUsername.getText().toString().trim())) {
            ToastUtils.showWarning(getString(R.string.account_not_empty));
            return false;
        }

        if (StringUtils.isEmpty(binding.etPwd.getText().toString().trim())) {
            ToastUtils.showWarning(getString(R.string.password_not_empty));
            return false;
        }

        if (zoneCode.equals("86") && !StringUtils.isValidPhone(binding.etUsername.getText().toString().trim())) {
            ToastUtils.showWarning(getString(R.string.tel_number_illegal));
            return false;
        }
        return true;
    }

    private void setLoginButtonEnabled(boolean enabled) {
        // Clickable and enabled are set together so the button neither responds nor looks active
        // while a request is pending.
        binding.btnLogin.setClickable(enabled);
        binding.btnLogin.setEnabled(enabled);
    }

    public void threePartyLogin(ThreeLoginParamsBean paramsBean) {
        // Fields the listener did not find stay at the bean's defaults and are still sent as form
        // parts.
        RequestParams params = createParams("threepartyloginopen");
        params.addFormDataPart("uid", paramsBean.getUid());
        params.addFormDataPart("type", paramsBean.getType());
        params.addFormDataPart("accesstoken", paramsBean.getAccesstoken());
        params.addFormDataPart("refreshtoken", paramsBean.getRefreshtoken());
        params.addFormDataPart("expiration", paramsBean.getExpiration());
        params.addFormDataPart("name", paramsBean.getName());
        params.addFormDataPart("gender", paramsBean.getGender());
        params.addFormDataPart("iconurl", paramsBean.getIconurl());
        // Any other type code leaves loginType at its previous value.
        switch (paramsBean.getType()){
            case 1:
                loginType = "wechat";
                break;
            case 2:
                loginType = "weibo";
                break;
            case 3:
                loginType = "qq";
                break;
        }
        HttpRequest.post("https://api.videostore.example/api//api/v1/member/threepartyloginopen", params, new ApiResponseCallback<UserResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onResponse(UserResponse userResponse) {
                try {
                    User user = userResponse.getData();
                    // Social logins store a fixed password value on the user instead of one typed
                    // on this screen.
                    user.setPassword("123456");
                    if (user.getStatus() == 0) {
                        ToastUtils.showToast(LoginActivity.this, "账户信息异常请稍后再试");
                    } else if (user.getStatus() == 2) {
                        ToastUtils.showToast(LoginActivity.this, "账户已被冻结");
                    } else {
                        UserManager.saveUser(user);
                        EventTracker.trackEvent("login", user.getUser_id(), loginType, user.getUser_id());
                        SpUtils.putString(getApplicationContext(), "user", "zone", zoneCode);
                        setResult(RESULT_OK);
                        // Unlike password login, a successful social login also starts
                        // UpdateUserInfoService before closing.
                        startService(new Intent(LoginActivity.this, UpdateUserInfoService.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                handleLoginError(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
                setLoginButtonEnabled(true);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding every result lets the social SDK finish an authorization started from the
        // icon handlers.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the register and password-recovery screens; on their success
        // this screen closes with the same result, so its caller sees a completed login.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity when it is closed during a
        // request.
        dismissLoadingDialog();
    }


    public void refreshViewState() {
        // Called on every text change; a delete icon shows only when its field is both non-empty
        // and focused.
        if (binding.etUsername.getText().length() > 0 && accountFocused)
            binding.ivTelDelete.setVisibility(View.VISIBLE);
        else
            binding.ivTelDelete.setVisibility(View.GONE);

        if (binding.etPwd.getText().length() > 0 && passwordFocused)
            binding.ivPwdDelete.setVisibility(View.VISIBLE);
        else
            binding.ivPwdDelete.setVisibility(View.GONE);

        // The pressed background is only a visual cue: 11 account characters with 6 password
        // characters, e.g. "13800000000" and "abc123", switch it, while 10 and 6 keep the normal
        // one; the enabled state is not touched here.
        if (binding.etUsername.getText().length() >= 11 && binding.etPwd.getText().length() >= 6) {
            binding.btnLogin.setBackgroundResource(R.drawable.bg_login_btn_pressed);
        } else {
            binding.btnLogin.setBackgroundResource(R.drawable.bg_login_btn_normal);
        }

    }

    /**
     * Bound as the layout's presenter; each method forwards a view callback into the activity.
     */
    public class LoginEventHandler {
        public void onClick(View view) {
            widgetClick(view);
        }


        public void onTextChanged(Editable s) {
            refreshViewState();
        }

        public void onFocusChange(View view, boolean hasFocus) {
            // Each field records its focus in a flag so refreshViewState can keep the delete icon
            // hidden once focus leaves.
            switch (view.getId()) {
                case R.id.et_username:
                    if (hasFocus) {
                        if (binding.etUsername.getText().length() > 0)
                            binding.ivTelDelete.setVisibility(View.VISIBLE);
                        else
                            binding.ivTelDelete.setVisibility(View.GONE);

                        binding.lineTel.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etUsername.setHint("");

                        // The floating label is raised on focus only when the field is empty and
                        // the label is hidden; a prefilled field already shows it.
                        if (binding.etUsername.getText().toString().trim().length() == 0 && binding.tvTelLabel.getVisibility() == View.INVISIBLE) {
                            FloatLabelHelper.updateFloatLabel(binding.llTel, binding.etUsername, binding.tvTelLabel, "手机号");
                        }
                        accountFocused = true;
                    } else {
                        // On blur, an empty field with a visible label hides it and returns it to
                        // the hint position.
                        if (binding.etUsername.getText().toString().trim().length() == 0 && binding.tvTelLabel.getVisibility() == View.VISIBLE) {
                            binding.tvTelLabel.setVisibility(View.INVISIBLE);
                            FloatLabelHelper.updateFloatLabel(binding.llTel, binding.etUsername, binding.tvTelLabel, "手机号");
                        }
                        binding.lineTel.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.ivTelDelete.setVisibility(View.GONE);
                        accountFocused = false;
                    }
                    break;
                case R.id.et_pwd:
                    if (hasFocus) {
                        if (binding.etPwd.getText().length() > 0)
                            binding.ivPwdDelete.setVisibility(View.VISIBLE);
                        else
                            binding.ivPwdDelete.setVisibility(View.GONE);
                        binding.linePwd.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etPwd.setHint("");
                        // Unlike the account field, the password label is raised on any focus
                        // while it is hidden, whatever the text.
                        if (binding.tvPwdLabel.getVisibility() == View.INVISIBLE) {
                            FloatLabelHelper.updateFloatLabel(binding.llPwd, binding.etPwd, binding.tvPwdLabel, "密码");
                        }
                        passwordFocused = true;
                    } else {
                        if (binding.etPwd.getText().toString().trim().length() == 0 && binding.tvPwdLabel.getVisibility() == View.VISIBLE) {
                            binding.tvPwdLabel.setVisibility(View.INVISIBLE);
                            FloatLabelHelper.updateFloatLabel(binding.llPwd, binding.etPwd, binding.tvPwdLabel, "密码");
                        }
                        binding.linePwd.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.ivPwdDelete.setVisibility(View.GONE);
                        passwordFocused = false;
                    }
                    break;
            }


        }

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                binding.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            binding.etPwd.setSelection(binding.etPwd.getText().length());
        }
    }
}
