/*
 * Runs the VIP purchase screen: login and VIP status, a list of plans, a privilege grid, and the
 * purchase itself. initData fills both lists with built-in defaults and starts a thread that
 * fetches the server's plans and privileges; the response refills the same lists and posts message
 * 1 to VipHandler, which pushes them to the adapters. Tapping a plan needs login and network, then
 * loads the enabled payment channels, opens a channel dialog, and submitOrder passes a PayConfig
 * to PayManager2, whose result returns through PayCallback. The fields user and payType are shared
 * state that submitOrder reads and that refreshes and dialog choices rewrite.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.PrivilegeAdapter;
import com.rentarix.appstore.adapter.VipAdapter;
import com.rentarix.appstore.domain.ControlItemBean;
import com.rentarix.appstore.domain.PrivilegeInfo;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.domain.VipBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.ControlItemListResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.response.UserResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.service.UpdateWechatAppIdService;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.ui.view.MyGridView;
import com.rentarix.appstore.ui.view.MyListView;
import com.rentarix.appstore.ui.view.RechargeDialog;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.pay2.PayConfig;
import com.rentarix.appstore.utils.pay2.PayManager2;
import com.rentarix.appstore.utils.pay2.PayResultListener;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVipActivity extends TemplateActivity {

    @BindView(R.id.iv_head)
    ImageView mHeadIv;
    @BindView(R.id.vip_level_icon)
    ImageView mVipLevelIcon;
    @BindView(R.id.tv_vip_log)
    TextView mVipLogTv;
    @BindView(R.id.tv_to_login)
    TextView mToLoginTv;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_validity)
    TextView mValidityTv;
    @BindView(R.id.ll_login)
    LinearLayout mLoginLl;
    @BindView(R.id.ll_no_login)
    LinearLayout mNoLoginLl;
    @BindView(R.id.rl_all_vip_top)
    RelativeLayout mVipAllTopLl;
    @BindView(R.id.rl_vip_top)
    RelativeLayout mVipTopLl;
    @BindView(R.id.lv_select_vip)
    MyListView selectVipLv;
    @BindView(R.id.service_protocol_tv)
    TextView serviceProtocolTv;

    @BindView(R.id.vip_privilege_list)
    MyGridView vipPrivilegeList;

    /**
     * Holds the selected row. getSelectedPrice and getSelectedGoodsId read the plan at that
     * position, so showPayDialog must set it before submitOrder runs.
     */
    private VipAdapter planAdapter;
    private PrivilegeAdapter privilegeAdapter;
    /**
     * Cached copy of UserManager's user, re-read on login refresh, on dialog confirm and after
     * payment; submitOrder and updateValidity dereference it.
     */
    private User user;
    /**
     * The same list instance is given to planAdapter at construction and is later cleared and
     * refilled in place by parseVipPlans.
     */
    private List<VipBean> vipPlans;
    private List<PrivilegeInfo> privileges;
    /**
     * Created in initData and bound to the looper of the constructing thread, so posted messages
     * run the UI refreshes there; onDestroy sets it to null.
     */
    private Handler handler;

    /**
     * 用于标记是哪种支付方式，1：支付宝，0微信，2：VR币
     */
    private int payType = 1;
    /**
     * loadingDialog is built cancelable, but showLoading makes it non-cancelable, and nothing sets
     * it back.
     */
    private Dialog loadingDialog, payChannelDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_join_vip);
    }

    @Override
    public void initData() {
        super.initData();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage(getString(R.string.aty_join_vip_pay)).setCancelable(true).build();
        startService(new Intent(this, UpdateUserInfoService.class));
        // Built-in plans shown until the server responds. bean1 and bean4 get corner hint
        // drawables, the same ones parseVipPlans gives to indices 0 and 3.
        VipBean bean1 = new VipBean(getString(R.string.aty_join_vip_service_month), getString(R.string.aty_join_vip_20), getString(R.string.aty_join_vip_yuan), true, getString(R.string.aty_join_vip_30), true, R.drawable.icon_vip_discount_hint1);
        VipBean bean2 = new VipBean(getString(R.string.aty_join_vip_service_3_month), getString(R.string.aty_join_vip_45), getString(R.string.aty_join_vip_yuan), true, getString(R.string.aty_join_vip_90), false, 0);
        VipBean bean3 = new VipBean(getString(R.string.aty_join_vip_service_6_month), getString(R.string.aty_join_vip_80), getString(R.string.aty_join_vip_yuan), true, getString(R.string.aty_join_vip_120), false, 0);
        VipBean bean4 = new VipBean(getString(R.string.aty_join_vip_service_year), getString(R.string.aty_join_vip_168), getString(R.string.aty_join_vip_yuan), true, getString(R.string.aty_join_vip_240), true, R.drawable.icon_vip_discount_hint2);
        vipPlans = new ArrayList<>();
        vipPlans.add(bean1);
        vipPlans.add(bean2);
        vipPlans.add(bean3);
        vipPlans.add(bean4);
        // planClickListener is a field initializer, so it is already assigned when initData passes
        // it here.
        planAdapter = new VipAdapter(vipPlans, planClickListener);

        // Default privileges carry a null image URL and a local drawable; parsePrivileges later
        // replaces them with entries that have an icon URL and text only.
        PrivilegeInfo info1 = new PrivilegeInfo(getString(R.string.aty_join_vip_respect_identity), null,
                R.drawable.ic_vip_respect_identity);
        PrivilegeInfo info2 = new PrivilegeInfo(getString(R.string.aty_join_vip_cinema_movie), null,
                R.drawable.ic_vip_cinema_movie);
        PrivilegeInfo info3 = new PrivilegeInfo(getString(R.string.aty_join_vip_treasure_vr), null,
                R.drawable.ic_vip_treasure_vr);
        PrivilegeInfo info4 = new PrivilegeInfo(getString(R.string.aty_join_vip_broadband_quick), null,
                R.drawable.ic_vip_broadband_quick);
        PrivilegeInfo info5 = new PrivilegeInfo(getString(R.string.aty_join_vip_exclusive_benefits), null,
                R.drawable.ic_vip_exclusive_benefits);
        PrivilegeInfo info6 = new PrivilegeInfo(getString(R.string.aty_join_vip_exclusive_service), null,
                R.drawable.ic_vip_exclusive_service);
        PrivilegeInfo info7 = new PrivilegeInfo(getString(R.string.aty_join_vip_grade_quick), null,
                R.drawable.ic_vip_grade_quick);
        PrivilegeInfo info8 = new PrivilegeInfo(getString(R.string.aty_join_vip_4k_quality), null,
                R.drawable.ic_vip_4k_quality);


        privileges = new ArrayList<>();
        privileges.add(info1);
        privileges.add(info2);
        privileges.add(info3);
        privileges.add(info4);
        privileges.add(info5);
        privileges.add(info6);
        privileges.add(info7);
        privileges.add(info8);

        privilegeAdapter = new PrivilegeAdapter(privileges);

        // Created before the loading thread starts because the response callback posts to it.
        handler = new VipHandler(this);

        // The thread only issues the request; the results reach the views through the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                loadGradeDetail();
            }
        }.start();

        EventTracker.trackEvent("vipmenu", "", "", "");

        user = UserManager.getUser();
    }

    private void showPayDialog(int position, boolean isAlipay, boolean isWechat) {

        // When both channels are enabled, Alipay is preselected (payType 1). When neither is, a
        // toast says payment is under maintenance and no dialog opens.
        if (isAlipay) {
            payType = 1;
        } else if (isWechat) {
            payType = 0;
        } else {
            ToastUtils.showLong("支付功能维护中，请稍后重试");
            return;
        }

        // Stores the tapped row so that the later getSelectedPrice and getSelectedGoodsId calls
        // read this plan.
        planAdapter.setSelectedPosition(position);


        String title = "";
        // Maps the plan name to a dialog title: "年费" gives "一年VIP", "包月" gives "一个月VIP", and any
        // other name X gives "XVIP". The same title is sent to EventTracker.
        switch (vipPlans.get(position).getBeforPrice()) {
            case "年费":
                title = "一年VIP";
                break;
            case "包月":
                title = "一个月VIP";
                break;
            default:
                title = vipPlans.get(position).getBeforPrice() + "VIP";
                break;
        }
        EventTracker.trackEvent("vipitem", title, "", title);
        // The dialog receives both channel flags, the plan price and the title. Its radio listener
        // rewrites payType, and its confirm listener places the order.
        payChannelDialog = DialogFactory.createPayDialog(this, isAlipay, isWechat, true, vipPlans.get(position).getPrice(), title,
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // Radio ids map onto the payType codes that getPayType reads: Alipay 1,
                        // WeChat 0, VR coin 2. Any other id leaves the earlier choice.
                        switch (checkedId) {
                            case R.id.rb_ali_pay:
                                payType = 1;
                                break;
                            case R.id.rb_wechat_pay:
                                payType = 0;
                                break;
                            case R.id.rb_vrcoin_pay:
                                payType = 2;
                                break;
                            default:
                                break;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Re-reads the user so that submitOrder builds the order from the latest
                        // login data.
                        user = UserManager.getUser();

                        if (!NetworkUtils2.isNetworkAvailable()) {
                            ToastUtils.showLong("网络无连接，连接网络后再次进入购买");
                        } else {
                            submitOrder();
                        }

                        // The dialog is dismissed whether or not the order was submitted.
                        payChannelDialog.dismiss();
                    }
                });
        payChannelDialog.show();

    }

    /**
     * VIP等级，商品，权限列表
     */
    private void loadGradeDetail() {
        // Fetches plans and privileges together. The response data is a JSON string with the
        // arrays "powers" and "prices", parsed in that order. A missing key or bad element jumps
        // to the catch, and message 1 is then not sent.
        HttpRequest.get("http://api.videostore.example/api//api/v1/vip/getGradeDetail", buildRequestParams("getGradeDetail"),
                new ApiResponseCallback<StringResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onResponse(StringResponse response) {
                        try {
                            JSONObject obj = new JSONObject(response.getData());
                            JSONArray vipActives = obj.getJSONArray("powers");
                            parsePrivileges(vipActives);

                            JSONArray vipPieces = obj.getJSONArray("prices");
                            parseVipPlans(vipPieces);

                            // Message 1 makes VipHandler call refreshPlanList on the handler's
                            // thread.
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorCode(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        ToastUtils.showShort(getString(R.string.connect_failuer_toast));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Clears vipPlans and rebuilds it from "prices". Each entry maps "name" to beforPrice,
     * "saleMoney" to price, "money" to money and "id" to the goods id, and the unit text is always
     * the local yuan string.
     */
    private void parseVipPlans(JSONArray vipPieces) throws JSONException {
        if (null != vipPlans) {
            vipPlans.clear();
        }
        int arrayLength = vipPieces.length();
        for (int i = 0; i < arrayLength; i++) {
            VipBean bean = new VipBean();
            JSONObject object = vipPieces.getJSONObject(i);
            String original = object.getString("name");
            String current = object.getString("saleMoney");
            String unit = object.getString("money");
            String goodsId = object.getString("id");
            int sort = object.getInt("sort");
            int isSale = object.getInt("isSale");
            int termValidity = object.getInt("termValidity");
            bean.setBeforPrice(original);
            bean.setPrice(current);
            // Only an isSale value of exactly 1 marks the plan as on sale; 0 or any other number
            // gives false.
            if (isSale == 1) {
                bean.setIsSale(true);
            } else {
                bean.setIsSale(false);
            }
            bean.setAfterPrice(getString(R.string.aty_join_vip_yuan));
            bean.setMoney(unit);
            bean.setVipGoodsId(goodsId);
            bean.setSort(sort);
            bean.setTermValidity(termValidity);
            // Corner hints depend on array position, not on the plan: with six plans, entries 0
            // and 3 get hint1 and hint2, and the rest get none.
            if (i == 0) {
                bean.setShowRightTop(true);
                bean.setRightTopHint(R.drawable.icon_vip_discount_hint1);
            }

            if (i == 3) {
                bean.setShowRightTop(true);
                bean.setRightTopHint(R.drawable.icon_vip_discount_hint2);
            }

            vipPlans.add(bean);
        }
    }

    /**
     * Clears privileges and refills it with one entry per "powers" element, taking "describe" as
     * text and "icon" as the image URL.
     */
    private void parsePrivileges(JSONArray vipActives) throws JSONException {
        if (null != privileges) {
            privileges.clear();
        }
        int arrayLength = vipActives.length();
        for (int i = 0; i < arrayLength; i++) {
            PrivilegeInfo info = new PrivilegeInfo();
            JSONObject object = vipActives.getJSONObject(i);
            String text = object.getString("describe");
            String ico = object.getString("icon");
            info.setImgUrl(ico);
            info.setText(text);
            privileges.add(info);
        }
    }

    /**
     * With 3 plans, the vipPlans list itself goes to the adapter. With 6 plans, a new list holding
     * entries 0 to 3 is passed, and entries 4 and 5 are never shown.
     */
    private void refreshPlanList() {
        if (null != vipPlans) {
            List<VipBean> displayList;

            if (vipPlans.size() <= 4) {
                displayList = vipPlans;
            } else {
                displayList = new ArrayList<>(4);
                //只显示前4个
                for (int i = 0; i < 4; i++) {
                    displayList.add(vipPlans.get(i));
                }
            }

            planAdapter.setVipList(displayList);
        }

        // Privileges are refreshed here too, because message 1 is the only signal that both lists
        // were parsed.
        refreshPrivilegeList();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mVipAllTopLl.setFocusableInTouchMode(true);
        // Both clicks route to widgetClick through the activity as listener.
        mToLoginTv.setOnClickListener(this);
        serviceProtocolTv.setOnClickListener(this);

        titleText.setText(getString(R.string.join_vip));

        selectVipLv.setAdapter(planAdapter);

        vipPrivilegeList.setAdapter(privilegeAdapter);

        // The first login-dependent view state is set here, after the views are bound.
        refreshLoginState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so login or VIP changes made in other screens show up on return. A
        // loading dialog left over from a payment flow is also closed here.
        refreshLoginState();
        hideLoading();
        planAdapter.notifyDataSetChanged();
        startService(new Intent(AppContext.getInstance(), UpdateWechatAppIdService.class));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_to_login:
                // The login link does nothing for a user who is already logged in.
                if (!UserManager.isLoggedIn()) {
                    goToLogin();
                }
                break;
            case R.id.service_protocol_tv:
                startActivity(new Intent(this, VipAgreementActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used by goToLogin, so only a successful return from login
        // triggers a refresh.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refreshUser();
        }
    }

    private void refreshUser() {
        if (!UserManager.isLoggedIn())
            return;

        // Server data replaces the saved user, with the password copied over from the local one.
        // The view refresh is then posted as message 0 so refreshLoginState runs on the handler's
        // thread.
        UserManager.refreshUserInfo(new ApiResponseCallback<UserResponse>() {
            @Override
            public void onResponse(UserResponse response) {
                //保留本地保存的密码
                User remoteUser = response.getData();
                User currUser = UserManager.getUser();
                remoteUser.setPassword(currUser.getPassword());
                UserManager.saveUser(remoteUser);
                user = UserManager.getUser();
                // The handler is null once onDestroy has run, and a fresh one is made so the post
                // does not fail.
                if (handler == null) {
                    handler = new VipHandler(MyVipActivity.this);
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh messages before nulling the handler, so none of them run against
        // the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Resets the shared PayManager2 state that this screen set, such as isH5Pay.
        PayManager2.reset();
    }

    private void refreshPrivilegeList() {
        // An empty or null list is skipped, so the adapter keeps its previous privileges.
        if (null != privileges && privileges.size() > 0) {
            privilegeAdapter.setPrivilegeList(privileges);
        }
    }

    private void updateVipBackground() {
        if (UserManager.isVip()) {
            mVipTopLl.setBackgroundResource(R.drawable.bg_vip_top);
            mVipLevelIcon.setVisibility(View.VISIBLE);
            mVipLogTv.setVisibility(View.VISIBLE);
        } else {
            mVipTopLl.setBackgroundResource(R.drawable.bg_vip_top_novip);
            mVipLevelIcon.setVisibility(View.GONE);
            mVipLogTv.setVisibility(View.GONE);
        }
    }

    private void updateValidity() {

        // Both branches make the validity text visible; a non-VIP user sees the not_vip_yet string
        // instead of a date.
        if (UserManager.isVip()) {
            mValidityTv.setVisibility(View.VISIBLE);
            try {
                String timeStr = user.getAccount().getVip_endtime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // Parsing with "yyyy-MM-dd" only checks the date and reads its year; the shown
                // text is the first ten characters of the raw end time, so a trailing time of day
                // is cut off.
                Date date = sdf.parse(timeStr);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                String valid = String.format(getString(R.string.vip_end_time), user.getAccount().getVip_endtime().substring(0, 10));
                // Any end date whose year is 2038 or later is shown with the forever string
                // instead of the date.
                if (cal.get(Calendar.YEAR) >= 2038) {
                    valid = String.format(getString(R.string.vip_end_time), getString(R.string.forever));
                }
                mValidityTv.setText(valid);
            } catch (Exception e) {
                // A parse failure, a null end time or one shorter than ten characters lands here,
                // and the raw end time is shown unchanged.
                mValidityTv.setText(String.format(getString(R.string.vip_end_time), user.getAccount().getVip_endtime()));
            }
        } else {
            mValidityTv.setVisibility(View.VISIBLE);
            mValidityTv.setText(R.string.not_vip_yet);
        }
    }

    private void showLoginTip() {
        ToastUtils.showLong(this, getString(R.string.please_login));
    }

    private void refreshLoginState() {
        // When logged in, refreshes the name, avatar, background, level icon and validity. When
        // logged out, it shows the login prompt and the non-VIP background and hides the level
        // icon.
        if (UserManager.isLoggedIn()) {

            user = UserManager.getUser();

            mNoLoginLl.setVisibility(View.GONE);
            mLoginLl.setVisibility(View.VISIBLE);
            mNameTv.setText(user.getNick_name());
            ImageLoaderUtils.displayLogo(user.getFace(), mHeadIv);
            refreshVipViews();

        } else {

            mVipTopLl.setBackgroundResource(R.drawable.bg_vip_top_novip);
            mVipLevelIcon.setVisibility(View.GONE);
            mLoginLl.setVisibility(View.GONE);
            mNoLoginLl.setVisibility(View.VISIBLE);
        }

    }

    private void refreshVipViews() {
        updateVipBackground();
        updateValidity();
    }

    private void goToLogin() {
        ActivityUtils.startActivityForResult(this, LoginActivity.class, 0);
    }

    /**
     * Shared by every plan row. A logged-out user gets a toast and the login screen; without
     * network only a toast appears; otherwise the channel list is loaded before any dialog.
     */
    private final VipAdapter.VipItemClickListener planClickListener = new VipAdapter.VipItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            if (!UserManager.isLoggedIn()) {
                showLoginTip();
                goToLogin();
            } else {

                if (NetworkUtils2.isNetworkAvailable()) {
                    checkPayChannels(position);
                } else {
                    ToastUtils.showShort(MyVipActivity.this.getString(R.string.connect_failuer_toast));
                }
            }
        }
    };

    private void submitOrder() {
        // Built from the selected plan, the current payType and fields of the cached user, so user
        // must be non-null here.
        PayConfig payConfig = new PayConfig.PayConfigBuilder()
                .withProductId(getSelectedGoodsId())
                .withPayType(getPayType())
                .withUserId(user.getUser_id())
                .withOrderTitle(user.getTel())
                .withOrderToken(user.getPassword())
                .build();


        if (payType == 2) {
            // The VR coin balance counts as 0 when the user is logged out or has no account.
            int vrCoin = UserManager.isLoggedIn() && UserManager.getUser().getAccount() != null ? UserManager.getUser().getAccount().getVrcoin() : 0;
            // The price must be at least 1 and at most the balance. For example, a price of "30"
            // with a balance of 25 opens the recharge dialog, while a balance of 30 starts
            // payment.
            if (Double.parseDouble(getSelectedPrice()) < 1) {
                ToastUtils.showLong(MyVipActivity.this, "需要支付的VR币数量异常");
            } else if (vrCoin >= Integer.parseInt(getSelectedPrice())) {
                PayManager2.getInstance(this).pay4(payConfig, new PayCallback(this));
                showLoading();

            } else {
                showRechargeDialog();
            }
        } else {
            // Alipay and WeChat orders go straight to PayManager2; the loading dialog stays open
            // until a PayCallback method or onResume or onStop closes it.
            PayManager2.getInstance(this).pay4(payConfig, new PayCallback(this));
            showLoading();
        }
    }

    private void showRechargeDialog() {
        new RechargeDialog(this).show();
    }

    private void checkPayChannels(final int position) {
        // Requests the payment-function control list ("type" 1). Each item's code and status
        // decide which channels the dialog offers.
        RequestParams params = ApiUtils.createRequestParams("getlist");
        params.addFormDataPart("type", 1);

        HttpRequest.get("http://api.videostore.example/api//api/v1/function/control/getlist", params, new ApiResponseCallback<ControlItemListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(ControlItemListResponse response) {

                List<ControlItemBean> channels = response.getData();
                boolean isAlipay = false, isWechat = false;
                if (channels != null && channels.size() > 0) {
                    for (ControlItemBean item : channels) {
                        // Codes map alipay to 0, wxpay to 1 and wxpayh5 to 2; any other code keeps
                        // -1 and matches no case below. Only status 1 enables a channel.
                        int h5Pay = -1;

                        switch (item.getCode()) {
                            case "wxpay":
                                h5Pay = 1;
                                break;

                            case "alipay":
                                h5Pay = 0;
                                break;

                            case "wxpayh5":
                                h5Pay = 2;
                                break;

                        }

                        switch (h5Pay) {
                            case 0:
                                if (item.getStatus() == 1) {
                                    isAlipay = true;
                                }
                                break;

                            case 1:
                                if (item.getStatus() == 1) {
                                    isWechat = true;
                                    // wxpay and wxpayh5 both enable WeChat; when both are on, the
                                    // one later in the list sets the shared isH5Pay flag.
                                    PayManager2.getInstance(MyVipActivity.this).isH5Pay = false;
                                }
                                break;

                            case 2:
                                //h5支付
                                if (item.getStatus() == 1) {
                                    isWechat = true;
                                    PayManager2.getInstance(MyVipActivity.this).isH5Pay = true;
                                }
                                break;
                        }

                    }
                }

                // Called even with an empty or null list; both flags are then false and
                // showPayDialog shows the maintenance toast.
                showPayDialog(position, isAlipay, isWechat);
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                ToastUtils.showShort(MyVipActivity.this.getString(R.string.connect_failuer_toast));
            }
        });

    }

    private void showLoading() {
        if (loadingDialog != null) {
            // Made non-cancelable so the user cannot close it while payment is running.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private String getSelectedPrice() {
        // The position indexes the adapter's current list, which is the truncated display list
        // when there are more than four plans.
        int position = planAdapter.getSelectedPosition();
        VipBean bean = (VipBean) planAdapter.getItem(position);
        return bean.getPrice();
    }

    private String getSelectedGoodsId() {
        int position = planAdapter.getSelectedPosition();
        VipBean bean = (VipBean) planAdapter.getItem(position);
        return bean.getVipGoodsId();
    }

    private PayConfig.PayType getPayType() {
        // payType 0 and 1 map to WeChat and Alipay; any other value, including 2, maps to VR coin.
        if (payType == 0) {
            return PayConfig.PayType.WechatPay;
        } else if (payType == 1) {
            return PayConfig.PayType.AliPay;
        } else {
            return PayConfig.PayType.VrCoinPay;
        }
    }

    private void onPaySuccess() {
        // A VR coin purchase also marks the "payvrcoin" mission as seen.
        if (payType == 2) {
            MyMissionActivity.markSeen("payvrcoin");
        }
        // Reloads plans on a new thread, refreshes the user from the server, and restarts
        // UpdateUserInfoService, so the new VIP state reaches both the views and the stored user.
        new Thread() {
            @Override
            public void run() {
                super.run();
                loadGradeDetail();
            }
        }.start();
        hideLoading();
        refreshUser();
        startService(new Intent(this, UpdateUserInfoService.class));
        ToastUtils.showLong(this, getString(R.string.pay_success));
        user = UserManager.getUser();
    }

    private void onPayFailed(int resultCode) {
        // Codes 6 and 10 get fixed toasts, codes 0, 8 and 9 get string resources, and every other
        // code gets the generic retry message.
        switch (resultCode) {
            case 0:
                ToastUtils.showShort(this, getString(R.string.network_bad_try_again));
                break;

            case 6:
                ToastUtils.showShort("支付参数有误");
                break;

            case 8:
                ToastUtils.showShort(this, getString(R.string.wechat_not_install));
                break;

            case 9:
                ToastUtils.showShort(this, getString(R.string.wechat_need_update));
                break;
            case 10:
                ToastUtils.showShort("JSON解析出错");
                break;

            default:
                ToastUtils.showShort(this, getString(R.string.please_pay_again_later));
                break;
        }
        // Every failure, whatever its code, also opens the result screen with PAY_VIP_RESULT set
        // to false.
        Intent intent = new Intent(this, BuyVipResultActivity.class);
        intent.putExtra("com.rentarix.appstore.PAY_VIP_RESULT", false);
        startActivity(intent);
    }

    private void onPayCancel() {
        hideLoading();
    }

    private void onPayIncomplete() {
        hideLoading();
    }

    /**
     * Holds the activity only through a SoftReference, and each callback does nothing once it is
     * cleared, so a late payment result does not keep the screen alive or touch it.
     */
    private static class PayCallback implements PayResultListener {
        SoftReference<MyVipActivity> activityRef;

        public PayCallback(MyVipActivity activity) {
            this.activityRef = new SoftReference<MyVipActivity>(activity);
        }

        @Override
        public void onPaySuccess(PayConfig payConfig) {
            MyVipActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPaySuccess();
            }
        }

        @Override
        public void onPayFailure(PayConfig payConfig, int resultCode) {
            MyVipActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPayFailed(resultCode);
            }
        }

        @Override
        public void onPayCancel(PayConfig payConfig) {
            MyVipActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPayCancel();
            }
        }

        @Override
        public void onPayPending(PayConfig payConfig) {
            MyVipActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPayIncomplete();
            }
        }
    }

    /**
     * Dispatches on msg.what: 0 refreshes the login and VIP views, and 1 refreshes the plan and
     * privilege lists. Other values are ignored, and so is any message that arrives after the
     * activity reference was cleared.
     */
    private static class VipHandler extends Handler {

        SoftReference<MyVipActivity> activityRef;

        public VipHandler(MyVipActivity activity) {
            super();
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MyVipActivity activity = activityRef.get();

            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.refreshLoginState();
                    }
                    break;

                case 1:
                    if (activity != null) {
                        activity.refreshPlanList();
                    }
                    break;
            }
        }
    }
}
