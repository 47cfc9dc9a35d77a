/*
 * Lets the signed-in user change their password from a three-field form whose save action is the
 * title bar's right-hand text. initData loads the cached User, and a save tap validates the fields
 * before posting the change. Validation checks connectivity, that no field is empty, the old
 * password against the cached one, a 6 to 18 character length and a matching confirmation. On a
 * successful response the cached User gets the new password and is saved before the screen closes.
 */
package com.rentarix.appstore.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

public class PwdSettingActivity extends TemplateActivity {

  @BindView(R.id.etPwdOld) EditText etPwdOld;
  @BindView(R.id.et_pwd) EditText etPwd;
  @BindView(R.id.et_pwd2) EditText etPwd2;
  @BindView(R.id.vgPwdSetting) LinearLayout vgPwdSetting;

  private ProgressDialog progressDialog;
  /**
   * Set in initData; validateInput dereferences it, so initData must run before any save tap.
   */
  private User user;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void setRootView() {
    setContentView(R.layout.layout_pwd_setting);
    ButterKnife.bind(this);
  }

  @Override public void initData() {
    super.initData();
    user = UserManager.getUser();
  }

  @Override public void initWidget() {
    super.initWidget();
    titleText.setText(R.string.profile_aty_change_pwd);
    rightText.setText(R.string.saveButton);
    rightText.setVisibility(View.VISIBLE);
    rightText.setOnClickListener(this);
  }

  /**
   * Only a view with id tv_right triggers a save; any other id falls to default and does nothing.
   */
  @Override public void onClick(View view) {
    int viewId = view.getId();
    switch (viewId) {
      case R.id.tv_right: {
        if (validateInput()) {
          submitPasswordChange();
        }
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Builds the dialog once and reuses it on later submissions, so onFinish dismisses the same
   * instance onStart showed.
   */
  private void initProgressDialog() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
    }
  }

  /**
   * Checks stop at the first failure, so one toast is shown; with no network and an empty old
   * password, only the network message appears.
   */
  private boolean validateInput() {
    String oldPwd = etPwdOld.getText().toString();
    String newPwd = etPwd.getText().toString();
    String confirmPwd = etPwd2.getText().toString();

    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtils.showToast(getString(R.string.connect_failuer_toast));
      return false;
    }

    if (StringUtils.isEmpty(oldPwd)) {
      ToastUtils.showToast(getString(R.string.profile_aty_origin_pwd_empty));
      return false;
    }

    if (StringUtils.isEmpty(newPwd)) {
      ToastUtils.showToast(getString(R.string.profile_aty_new_pwd_empty));
      return false;
    }

    if (StringUtils.isEmpty(confirmPwd)) {
      ToastUtils.showToast(getString(R.string.profile_aty_confirm_pwd_empty));
      return false;
    }

    // Compares the typed old password with the one held in the cached User, so a wrong old
    // password is rejected without any request.
    if (!user.getPassword().equals(oldPwd)) {
      ToastUtils.showToast(getString(R.string.profile_aty_origin_pwd_wrong));
      return false;
    }

    // Both bounds are inclusive: 6 or 18 characters pass, 5 or 19 fail.
    if (newPwd.length() < 6 || newPwd.length() > 18) {
      ToastUtils.showToast(getString(R.string.password_limit_hint));
      return false;
    }
    if (!newPwd.equals(confirmPwd)) {
      ToastUtils.showToast(getString(R.string.profile_aty_two_pwd_wrong));
      return false;
    }

    return true;
  }

  private void submitPasswordChange() {
    // Returns without sending anything if the fields fail the same checks.
    if (!validateInput()) return;

    // Both passwords go through ApiUtils.encode for the form, while the raw new text is reread in
    // onResponse for the cache.
    String newPwd = ApiUtils.encode(etPwd.getText().toString());
    String oldPwd = ApiUtils.encode(etPwdOld.getText().toString());

    RequestParams params = buildRequestParams("updateuserpassword");
    params.addFormDataPart("user_id", user.getUser_id());
    params.addFormDataPart("password_old", oldPwd);
    params.addFormDataPart("password_new", newPwd);

    HttpRequest.post("https://api.appstore.example/api//api/v1/member/updateuserpassword",
        params, new ApiResponseCallback<StringResponse>() {
          @Override public void onStart() {
            super.onStart();
            initProgressDialog();
            progressDialog.show();
          }

          @Override public void onResponse(StringResponse response) {
            // Stores the raw typed password, not the encoded one, since validateInput later
            // compares plain text against it.
            user.setPassword(etPwd.getText().toString());
            UserManager.saveUser(user);
            ToastUtils.showToast(PwdSettingActivity.this.getString(R.string.profile_aty_pwd_modified));
            PwdSettingActivity.this.finish();
          }

          @Override public void onErrorCode(int code, String msg) {
            ToastUtils.showToast(msg);
          }

          // Transport failures get a generic connection message, while onErrorCode shows the
          // server's own message.
          @Override public void onFailure(int errorCode, String msg) {
            ToastUtils.showToast(PwdSettingActivity.this.getString(R.string.connect_failuer_toast));
          }

          // Runs whatever the outcome and depends on onStart having created the dialog.
          @Override public void onFinish() {
            super.onFinish();
            progressDialog.dismiss();
          }
        });
  }
}
