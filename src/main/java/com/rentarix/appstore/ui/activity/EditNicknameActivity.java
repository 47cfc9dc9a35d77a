/*
 * Edits the signed-in user's nickname and saves it to the server. setRootView loads the cached
 * user and binds views. initData prefills the field, caps it at 10 characters and attaches
 * nickWatcher, which greys out and disables the confirm text while the field is empty. Confirm
 * checks that the field is non-empty, then posts the new nickname together with the user's other
 * profile fields. A response updates the cached user, returns the nickname to the caller under
 * "StringContent" with RESULT_OK, and finishes.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

public class EditNicknameActivity extends TemplateActivity {
    private User user;
    @BindView(R.id.etModify)
    EditText etModify;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        // The user is read before the layout is set and may be null. initData and the confirm
        // click both check for that.
        user = UserManager.getUser();
        setContentView(R.layout.activity_edit_nickname);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();

        String topTxt = getString(R.string.profile_aty_change_nick);
        titleText.setText(topTxt);
        rightText.setText(R.string.aty_edit_nickname_sure);
        rightText.setVisibility(View.VISIBLE);
        if (user != null) {
            // setText below runs before nickWatcher is attached, so the initial colour is set here
            // by hand.
            if (user.getNick_name().isEmpty()) {
                rightText.setTextColor(Color.parseColor("#666666"));
            } else {
                rightText.setTextColor(Color.parseColor("#333333"));
            }
            etModify.setText(user.getNick_name());
        }
        // LengthFilter(10) cuts any typed or pasted input down to 10 characters.
        etModify.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        etModify.setHint(R.string.editnicknameactivity_nickname_rull);
        etModify.addTextChangedListener(nickWatcher);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        rightText.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.tv_right:
                // With no cached user, tapping confirm does nothing.
                if (user != null && validateNickname()) {
                    submitNickname();
                }
                break;
        }
    }

    /**
     * Only emptiness is checked here; the length limit comes from the input filter.
     */
    private boolean validateNickname() {
        if (StringUtils.isEmpty(etModify.getText().toString())) {
            ToastUtils.show(getString(R.string.toast_nick_not_isnull));
            return false;
        }
        return true;
    }

    /**
     * Builds the dialog once and reuses it. onStart calls this before show, and onFinish relies on
     * the dialog existing.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                    .setMessage(getString(R.string.common_head_img_modifying))
                    .setCancelable(true).build();
        }
    }


    /**
     * 提交修改后的昵称至自己的服务器
     */
    private void submitNickname() {
        // The stored signature, birthday, sex and tel are sent back unchanged, so the request
        // carries the full profile with only the nickname replaced.
        RequestParams params = createRequestParams("updateuserinfo1");
        //修改接口之用户信息
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("nick_name", etModify.getText().toString());
        params.addFormDataPart("signature", user.getSignature());
        params.addFormDataPart("birthday", user.getBirthday());
        params.addFormDataPart("sex", user.getSex());
        params.addFormDataPart("tel", user.getTel());
        HttpRequest.post("http://api.videoshop.example/api//api/v1/member/updateuserinfo1", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
                loadingDialog.setMessage(getString(R.string.common_head_img_modifying));
                loadingDialog.show();
            }

            @Override
            public void onResponse(StringResponse response) {
                // No response code is checked. Any reply reaching onResponse updates and saves the
                // cached user, then finishes with the new name.
                if (user != null) {
                    user.setNick_name(etModify.getText().toString());
                    UserManager.saveUser(user);
                }
                UserManager.saveUser(user);
                ToastUtils.show(getString(R.string.modify_success));
                //在上一个界面更改昵称显示
                Intent intent = new Intent();
                intent.putExtra("StringContent", etModify.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onErrorCode(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport failures show a fixed connection message, not the one passed in.
                ToastUtils.show(getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * An empty field greys (#666666) and disables the confirm text. Any text darkens it (#333333)
     * and enables it.
     */
    private TextWatcher nickWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() ==  0) {
                rightText.setTextColor(Color.parseColor("#666666"));
                rightText.setEnabled(false);
            } else {
                rightText.setTextColor(Color.parseColor("#333333"));
                rightText.setEnabled(true);
            }

        }
    };
}
