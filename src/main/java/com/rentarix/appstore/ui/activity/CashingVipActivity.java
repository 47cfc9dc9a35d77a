/*
 * Lets a logged-in user enter a 16-character activation code and redeem it for VIP. A click on the
 * button checks the network, then login, then the code, shows a shared loading dialog and passes
 * the code to CrashingVipPresenter. The presenter reports back through onExchangeResult or
 * onExchangeFailed, and both dismiss that dialog. The right-hand title text opens the redemption
 * history, or the login screen when no user is logged in.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.CrashingVIpDataBean;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.contract.VipContract;
import com.rentarix.appstore.ui.presenter.CrashingVipPresenter;
import com.rentarix.appstore.ui.remote.ActivateVipApi;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

public class CashingVipActivity extends TemplateActivity implements VipContract.VipView {

    @BindView(R.id.et_crashingVIP)
    EditText mETCrashingNum;
    @BindView(R.id.btn_tocrashing)
    Button mToCrashing;

    private Dialog loadingDialog;
    private CrashingVipPresenter presenter;
    private Dialog successDialog;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_cashingvip);
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter is built in initData, so it exists before any click reaches widgetClick
        // and calls exchange.
        presenter = new CrashingVipPresenter(new ActivateVipApi(), this);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText("激活码兑换");
        rightText.setText("记录");
        // All three listeners route clicks to widgetClick through this; a click on the input field
        // itself does nothing there.
        mETCrashingNum.setOnClickListener(this);
        mToCrashing.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // 跳转到兑换记录界面
                if(UserManager.isLogin()) {
                    startActivity(new Intent(CashingVipActivity.this, VipCashingHistoryActivity.class));
                } else {
                    navigateToLogin();
                }
                break;
            case R.id.et_crashingVIP:

                break;
            case R.id.btn_tocrashing:
                // The text is trimmed first, so a code typed with surrounding spaces still counts
                // as 16 characters if its content is 16 long.
                String crashingKey = mETCrashingNum.getText().toString().trim();
                // Each failed check returns before the presenter is called, so no loading dialog
                // appears and no request is sent.
                if(!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.show(getString(R.string.no_network));
                    return;
                }
                if(!UserManager.isLogin()) {
                    navigateToLogin();
                    return;
                }
                if(crashingKey.equals("")) {
                    ToastUtils.show("兑换码为空");
                } else if(crashingKey.length() != 16) {
                    ToastUtils.show("兑换码错误");
                } else {
                    showLoadingDialog();
                    presenter.exchange(this, crashingKey);
                }

                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showLoadingDialog() {
        // The dialog is built on first use and reused for every later exchange; it is cancelable,
        // so the user can close it while waiting.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                    .setMessage("Loading...")
                    .setCancelable(true)
                    .create();
        }
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onExchangeResult(CrashingVIpDataBean bean) {
        loadingDialog.dismiss();
        // Only code 2000 counts as success; any other code just shows the bean's message and keeps
        // both the entered code and the screen open.
        if(bean.getCode() == 2000) {
            // 恭喜您已成功兑换
            // 重置输入框
            mETCrashingNum.setText("");
            // 显示dialog
            successDialog = DialogFactory.createOneButtonDialog(this,
                    "恭喜您已成功兑换", "", "我知道了");
            successDialog.show();
            // 启动更新用户信息的service
            startService(new Intent(this, UpdateUserInfoService.class));
        } else {
            ToastUtils.show(bean.getMsg());
        }
    }

    @Override
    public void onExchangeFailed(int code, String msg) {
        // Unlike a non-2000 result, a failed request closes this screen after showing the message.
        loadingDialog.dismiss();
        ToastUtils.show(msg);
        finish();
    }

    private void navigateToLogin() {
        ActivityUtils.launch(this, LoginActivity.class, 0);
    }
}
