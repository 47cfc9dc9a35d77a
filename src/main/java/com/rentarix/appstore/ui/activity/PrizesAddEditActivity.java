/*
 * Collects a recipient name, phone and address for one prize order, posts them to the server and
 * closes the screen on success. The order number arrives as the "ordernum" intent extra, which
 * PrizesListActivity sets, and initWidget reads it together with the current user; setRootView
 * must have bound the views first. Tapping the title bar's right text validates the three fields,
 * disables that text and calls submitAddress. Its callbacks hide the loading overlay and then
 * either finish or re-enable the button.
 */
package com.rentarix.appstore.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.VrGoodsResponse;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

public class PrizesAddEditActivity extends TemplateActivity {
    @BindView(R.id.praze_name)
    EditText etName;
    @BindView(R.id.praze_phone)
    EditText etPhone;
    @BindView(R.id.praze_add)
    EditText etAdd;

    private User user;
    private String orderNumber;

    @BindView(R.id.loading_rl)
    RelativeLayout mLoadinLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_prizes_addedit);
        ButterKnife.bind(PrizesAddEditActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleText.setText("填写收货地址");
        rightText.setText("提交");

        user = UserManager.getUser();
        orderNumber = getIntent().getStringExtra("ordernum");

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimmed input is checked before the format test. A phone of "12345" (length 5),
                // a blank name or a blank address gives the incomplete-information toast, and only
                // a phone of eleven or more characters reaches StringUtils.isMobileNumber.
                if (etPhone.getText().toString().trim().length() >= 11 && etName
                        .getText().toString().trim().length() > 0 && etAdd
                        .getText().toString().trim().length() > 0) {

                    if (!StringUtils.isMobileNumber(etPhone.getText().toString().trim())){
                        ToastUtils.show("手机号错误");
                    }else {
                        // Disabling the button stops repeated taps from posting the same address
                        // again. Only the error and failure callbacks enable it again, because
                        // success closes the screen.
                        rightText.setClickable(false);
                        submitAddress();
                    }
                } else {
                    ToastUtils.show("信息填写不完整");
                }
            }
        });
    }

    private void submitAddress() {
        RequestParams params = createRequestParams("addaddres");
        // The form fields carry the same trimmed values that passed validation, plus the order
        // number from the intent, which is null if the extra was absent.
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("order_number", orderNumber);
        params.addFormDataPart("name", etName.getText().toString().trim());
        params.addFormDataPart("tel", etPhone.getText().toString().trim());
        params.addFormDataPart("address", etAdd.getText().toString().trim());
        HttpRequest.post("https://api.appstore.example/api//api/v1/lottery/addaddres", params,
                new ApiResponseCallback<VrGoodsResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mLoadinLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                ToastUtils.show(msg);
                mLoadinLayout.setVisibility(View.GONE);
                rightText.setClickable(true);
            }

            @Override
            public void onResponse(VrGoodsResponse response) {
                // When this screen was started from PrizesListActivity, finishing returns there,
                // and its onResume reloads from page one.
                try {
                    mLoadinLayout.setVisibility(View.GONE);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mLoadinLayout.setVisibility(View.GONE);
                rightText.setClickable(true);
                ToastUtils.show(getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
