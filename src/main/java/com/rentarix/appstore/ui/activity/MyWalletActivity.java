/*
 * Shows the user's VR coin balance and a grid of recharge packages, and runs a recharge through a
 * payment dialog. initData and onResume refresh the balance and switch the layout between its
 * logged-in and logged-out states, and loadVrCoinPrices fills the grid. Tapping a package calls
 * loadPaymentOptions, which asks the server which payment channels are on and then opens the
 * dialog through showPayDialog. The dialog's confirm button calls startPay, which shows the
 * loading dialog and dispatches selectedCoinId through paymentHandler; the public onPay methods
 * hide it again. selectedCoinId, paymentHandler and vrCoinList are shared by these callbacks, so
 * the price list must be loaded before any position is used.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.VrCoinAdapter;
import com.rentarix.appstore.domain.ControlItemBean;
import com.rentarix.appstore.domain.VrCoinBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.response.ControlItemListResponse;
import com.rentarix.appstore.response.UserResponse;
import com.rentarix.appstore.response.VrCoinListResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.service.UpdateWechatAppIdService;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.ui.view.GridSpacingDecoration;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.ui.view.NetworkProblemDialog;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.pay.AlipayRecharge;
import com.rentarix.appstore.utils.pay.RechargeBase;
import com.rentarix.appstore.utils.pay.RechargeDispatcher;
import com.rentarix.appstore.utils.pay.WeChatRecharge;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.List;

public class MyWalletActivity extends TemplateActivity {
    @BindView(R.id.loading_rl)
    LinearLayout mLoadingLayout;
    @BindView(R.id.vr_coin_recycler)
    RecyclerView mVrCoinRecyclerView;
    @BindView(R.id.vr_coin_amount_tv)
    TextView mVrCoinAmountTv;
    @BindView(R.id.vr_coin_amount_ll)
    LinearLayout mVrCoinAmountLl;
    @BindView(R.id.no_login_tv)
    LinearLayout mNoLoginTv;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    /**
     * The package id handed to the payment dispatcher. It is set to the first package when the
     * list loads and replaced on each accepted tap.
     */
    private int selectedCoinId;
    /**
     * Starts as Alipay in initData and is replaced by showPayDialog and by the dialog's radio
     * buttons. startPay dispatches through it and onDestroy cancels it.
     */
    private RechargeBase paymentHandler;
    private Dialog loadingDialog;
    private Dialog payDialog;
    /**
     * The last price list from the server. It is indexed by the adapter position that reaches
     * showPayDialog.
     */
    private List<VrCoinBean> vrCoinList;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_wallet);
    }


    @Override
    public void initData() {
        super.initData();
        titleText.setText("我的钱包");
        loadUserAmount();//获取用户金额
        startService(new Intent(this, UpdateUserInfoService.class));
        // This default means onDestroy has a handler to cancel even if no payment dialog is ever
        // opened.
        paymentHandler = new AlipayRecharge(this);
        loadVrCoinPrices();
        // When logged out, the balance row is hidden and a tappable login prompt and the VIP entry
        // are shown.
        if (!UserManager.isLoggedIn()) {
            mVrCoinAmountLl.setVisibility(View.GONE);
            mNoLoginTv.setVisibility(View.VISIBLE);
            mNoLoginTv.setOnClickListener(this);
            tv_vip.setVisibility(View.VISIBLE);
        } else {
            if (UserManager.isVip()) {
                tv_vip.setVisibility(View.GONE);

            } else {
                tv_vip.setVisibility(View.VISIBLE);

            }
            mVrCoinAmountLl.setVisibility(View.VISIBLE);
            mNoLoginTv.setVisibility(View.GONE);
            // The account can be null, so the cached balance is shown only when it exists. A later
            // loadUserAmount response may overwrite it.
            if (UserManager.getUser().getAccount() != null) {
                mVrCoinAmountTv.setText(String.valueOf(UserManager.getUser().getAccount().getVrcoin()));
            }
        }
        EventTracker.trackEvent("walletmenu", "", "", "");
        // Built once here as cancelable. showLoading turns that off while a payment is running.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage(getString(R.string.aty_join_vip_pay))
                .setCancelable(true)
                .build();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        rightText.setText("明细");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        tv_vip.setOnClickListener(this);
        // Three columns, with the decoration given 20dp converted to pixels.
        mVrCoinRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        GridSpacingDecoration gridDecoration = new GridSpacingDecoration(this, 0, ScreenUtil.dpToPx(20.0F));
        mVrCoinRecyclerView.addItemDecoration(gridDecoration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again every time the screen returns, for example after LoginActivity or a payment
        // app, so the balance matches the current user.
        startService(new Intent(this, UpdateUserInfoService.class));
        startService(new Intent(AppContext.getInstance(), UpdateWechatAppIdService.class));

        loadUserAmount();

        // Applies the same visibility rules as initData again, because the login state can change
        // while the screen is in the background.
        if (!UserManager.isLoggedIn()) {
            mVrCoinAmountLl.setVisibility(View.GONE);
            mNoLoginTv.setVisibility(View.VISIBLE);
            mNoLoginTv.setOnClickListener(this);
            tv_vip.setVisibility(View.VISIBLE);

        } else {
            if (UserManager.isVip()) {
                tv_vip.setVisibility(View.GONE);

            } else {
                tv_vip.setVisibility(View.VISIBLE);

            }
            mVrCoinAmountLl.setVisibility(View.VISIBLE);
            mNoLoginTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Clicks from the login prompt, the VIP label and the header's right text, all registered
        // with this listener, are told apart here by view id.
        switch (v.getId()) {
            case R.id.no_login_tv:
                goToLogin();
                break;
            case R.id.tv_right:
                startActivity(new Intent(MyWalletActivity.this, VrConsumeDetailActivity.class));
                break;
            case R.id.tv_vip:
                startActivity(new Intent(MyWalletActivity.this, MyVipActivity.class));

                break;
        }
    }

    private void setupCoinList(List<VrCoinBean> coinBeanList) {
        // An empty or missing list leaves the grid empty; otherwise the first entry becomes the
        // default selection.
        if (coinBeanList == null || coinBeanList.isEmpty()) {
            return;
        }
        selectedCoinId = coinBeanList.get(0).getId();
        VrCoinAdapter vrCoinAdapter = new VrCoinAdapter(this, new VrCoinAdapter.OnCoinSelectedListener() {
            @Override
            public void onCoinSelected(int position, int id) {
                // A tap needs a logged-in user and a network. An offline tap shows a toast and
                // keeps the previous selection, because selectedCoinId is assigned only after the
                // check.
                if (UserManager.isLoggedIn()) {
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        ToastUtils.showToast(getString(R.string.connect_failuer_toast));
                        return;
                    }
                    selectedCoinId = id;
                    // position indexes vrCoinList, which is the same list given to this adapter.
                    loadPaymentOptions(position);
                } else {
                    goToLogin();
                }
            }
        }, coinBeanList);
        mVrCoinRecyclerView.setAdapter(vrCoinAdapter);
    }

    //获取支付方式 加载支付对话框
    private void loadPaymentOptions(final int position) {
        RequestParams params = ApiUtils.createRequestParams("getlist");
        params.addFormDataPart("type", 1);
        HttpRequest.get("https://api.media-shop.example/api//api/v1/function/control/getlist", params, new ApiResponseCallback<ControlItemListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(ControlItemListResponse response) {
                // Both flags start false, so a null or empty list, or entries whose status isn't
                // 1, leave both channels off and showPayDialog shows its maintenance message.
                boolean aliPayEnabled = false;
                boolean wechatPayEnabled = false;

                List<ControlItemBean> itemBeen = response.getData();
                if (itemBeen != null && itemBeen.size() > 0) {
                    for (ControlItemBean controlItemBean : itemBeen) {
                        switch (controlItemBean.getCode()) {
                            case "wxpay":
                                if (controlItemBean.getStatus() == 1) {
                                    wechatPayEnabled = true;
                                }
                                break;
                            case "alipay":
                                if (controlItemBean.getStatus() == 1) {
                                    aliPayEnabled = true;
                                }
                                break;
                        }
                    }
                }
                showPayDialog(position, aliPayEnabled, wechatPayEnabled);
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                // On an error code no dialog opens, and the toast is the only feedback.
                ToastUtils.showToast(getString(R.string.connect_failuer_toast));
            }
        });
    }


    private void goToLogin() {
        ActivityUtils.startActivityForResult(this, LoginActivity.class, 0);
    }

    private void startPay() {
        // Login is checked again here. Without a user the login screen opens instead of a payment.
        if (UserManager.isLoggedIn()) {
            // The loading dialog stays up and cannot be cancelled until onPaySuccess, onPayCancel,
            // onPayFailed, onPayDismiss or onStop hides it.
            showLoading();
            new RechargeDispatcher(paymentHandler).dispatch(selectedCoinId);
        } else {
            goToLogin();
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog whenever the screen leaves the foreground, for example
        // while a payment app is in front.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the handler that is current at this point. Handlers replaced earlier in
        // showPayDialog or by the radio buttons are not cancelled here.
        paymentHandler.cancel();
    }

    public void onPaySuccess() {
        hideLoading();
        UserManager.getUser();
        ToastUtils.showToastWithContext(this, getString(R.string.pay_success));
        // The balance text is not set here. It updates on the next loadUserAmount, for example in
        // onResume.
        startService(new Intent(this, UpdateUserInfoService.class));
        mVrCoinAmountLl.setVisibility(View.VISIBLE);
        mNoLoginTv.setVisibility(View.GONE);
    }


    public void onPayCancel() {
        hideLoading();
    }

    public void onPayFailed(int errorType) {
        hideLoading();
        // Code 5, and any value not listed, matches no case, so the loading dialog closes with no
        // toast.
        switch (errorType) {
            case 0:
                ToastUtils.showToastWithContext(this, getString(R.string.pay_error));
                break;
            case 1:
                ToastUtils.showToastWithContext(this, "获取微信prepayid失败");
                break;
            case 2:
                ToastUtils.showToastWithContext(this, "获取支付宝支付信息失败");
                break;
            case 3:
                ToastUtils.showToastWithContext(this, "未知原因失败");
                break;
            case 4:
                ToastUtils.showToastWithContext(this, "微信支付失败");
                break;
            case 6:
                ToastUtils.showToastWithContext(this, "支付宝支付网络环境差");
                break;
            case 7:
                ToastUtils.showToastWithContext(this, "参数有误");
                break;
            case 8:
                ToastUtils.showToastWithContext(this, "微信未安装");
                break;
            case 9:
                ToastUtils.showToastWithContext(this, "微信需升级");
                break;

        }
    }

    public void loadVrCoinPrices() {
        HttpRequest.get("https://api.media-shop.example/api//api/v1/store/recharge/getvrcoinpricelist", getRequestParams("getvrcoinpricelist"), new ApiResponseCallback<VrCoinListResponse>() {
            @Override
            public void onResponse(VrCoinListResponse listResponse) {
                // The loading panel is hidden on success even when the list is empty, and in that
                // case setupCoinList leaves the grid blank.
                mLoadingLayout.setVisibility(View.GONE);
                vrCoinList = listResponse.getData();
                setupCoinList(vrCoinList);
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                // On failure, the button of the network-problem dialog closes this whole screen
                // through finish.
                mLoadingLayout.setVisibility(View.INVISIBLE);
                new NetworkProblemDialog.NetworkProblemDialogBuilder(MyWalletActivity.this)
                        .create(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        });
    }

    public void onPayDismiss() {
        hideLoading();
    }


    private void loadUserAmount() {
        // When offline or on an error code, the balance keeps whatever initData or an earlier
        // response put there.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        UserManager.fetchUser(new ApiResponseCallback<UserResponse>() {
            @Override
            public void onResponse(UserResponse userResponse) {
                mVrCoinAmountTv.setText(String.valueOf(userResponse.getData().getAccount().getVrcoin()));
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {

            }
        });
    }

    //依据微信和支付宝开关情况 提供支付选项
    private void showPayDialog(int position, boolean aliPayEnabled, boolean wechatPayEnabled) {
        // Alipay comes first: when both channels are on it becomes the default handler, and the
        // radio buttons can switch it afterwards. If neither is on, no dialog opens.
        if (aliPayEnabled) {
            paymentHandler = new AlipayRecharge(this);
        } else if (wechatPayEnabled) {
            paymentHandler = new WeChatRecharge(this);
        } else {
            ToastUtils.showMessage("支付功能维护中，请稍后重试");
            return;
        }
        String yuan;
        // A VIP sees vip_money only when it differs from money. For example, with money 6 and
        // vip_money 5 a VIP sees 5 and anyone else sees 6.
        if (UserManager.isVip() && vrCoinList.get(position).getMoney() != vrCoinList.get(position).getVip_money()) {
            yuan = String.valueOf(vrCoinList.get(position).getVip_money());
        } else {
            yuan = String.valueOf(vrCoinList.get(position).getMoney());
        }
        EventTracker.trackEvent("vrcoinitem", String.valueOf(vrCoinList.get(position).getId()), "", yuan);

        // The confirm listener dismisses this dialog first, and then startPay shows the loading
        // dialog in its place.
        payDialog = DialogFactory.createPayDialog(this, aliPayEnabled, wechatPayEnabled, false, yuan,
                vrCoinList.get(position).getVrcoin() + "个VR币",
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // Any other checked id leaves the current handler unchanged.
                        switch (checkedId) {
                            case R.id.rb_wechat_pay:
                                paymentHandler = new WeChatRecharge(MyWalletActivity.this);
                                break;
                            case R.id.rb_ali_pay:
                                paymentHandler = new AlipayRecharge(MyWalletActivity.this);
                                break;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDialog.dismiss();
                        startPay();
                    }
                });
        payDialog.show();
    }
}
