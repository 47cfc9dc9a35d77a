/*
 * Runs a coin recharge through WeChat Pay for MyWalletActivity. recharge checks that WeChat is
 * installed, supports the API and has a network connection. It then registers a local broadcast
 * receiver, posts an order with pay_type 3 and sends the returned fields as a PayReq to the WeChat
 * app. The outcome arrives later as a local broadcast carrying a PayResultStatus, which the
 * receiver maps onto the activity's callbacks. cancel aborts the request, unregisters the receiver
 * and drops the activity.
 */
package com.rentarix.appstore.utils.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rentarix.appstore.domain.VrCoinWechat;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.VrCoinWechatResponse;
import com.rentarix.appstore.ui.activity.MyWalletActivity;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.wxapi.WXPayEntryActivity;

public class WeChatRecharge extends RechargeBase {
    /**
     * Nulled by cancel; the receiver checks it before calling back.
     */
    private MyWalletActivity activity;
    /**
     * Registered during recharge and removed by cancel; null when none is registered.
     */
    private BroadcastReceiver resultReceiver;


    public WeChatRecharge(MyWalletActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void recharge(int priceId) {
        // The checks run in order and stop at the first failure: not installed gives code 8, API
        // unsupported gives 9, and no network gives 0.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WeChatConfig.getAppId(),true);
        if (!api.isWXAppInstalled()) {
            activity.onPayFailed(8);
            return;
        }

        if (!api.isWXAppSupportAPI()) {
            activity.onPayFailed(9);
            return;
        }

        if(!NetworkUtils2.isNetworkAvailable()){
            activity.onPayFailed(0);
            return;
        }

        if(activity == null ) return;
        api.registerApp(WeChatConfig.getAppId());
        // The receiver is registered before the order request, so it is already listening when a
        // result broadcast arrives.
        registerResultReceiver();
        RequestParams params = ApiUtils.createRequestParams("vrcoinrecharge1");
        params.addFormDataPart("user_id", UserManager.getUserInfo().getUser_id());
        params.addFormDataPart("password", ApiUtils.encryptPassword("123456"));
        params.addFormDataPart("vrcoin_price_id", priceId);
        params.addFormDataPart("pay_type", 3);
        HttpRequest.post("http://api.appstore.example/api//api/v1/store/recharge/vrcoinrecharge1", params, new ApiResponseCallback<VrCoinWechatResponse>() {
            @Override
            public void onResponse(final VrCoinWechatResponse response) {
                final VrCoinWechat.TnBean data = response.getData().getTn();

                PayReq req = new PayReq();
                req.appId = data.getAppid();
                req.nonceStr = data.getNoncestr();
                // packageValue is the fixed "Sign=WXPay" string the WeChat SDK expects for app
                // payments; the other fields are copied unchanged from the server's tn object.
                req.packageValue = "Sign=WXPay";
                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();
                req.sign = data.getSign();
                req.timeStamp = data.getTimestamp();

                // sendReq only hands off to the WeChat app; the result comes back through the
                // receiver, not through this callback.
                api.sendReq(req);


            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                Logger2.logErrorWithTag("vr币充值，微信","code = "+code+","+msg);
                // Server-side errors report failure code 1 to the activity.
                activity.onPayFailed(1);
            }
        });


    }

    private void registerResultReceiver() {
        // The action string must match the one used by whoever broadcasts the pay_result extra
        // read below.
        IntentFilter intentFilter = new IntentFilter("com.rentarix.appstore.WECHAT_PAY_RESULT");
        resultReceiver = new WeChatResultReceiver();
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .registerReceiver(resultReceiver, intentFilter);
    }

    private void unregisterResultReceiver() {
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext())
                    .unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Order matters: unregistering needs activity for its context, so activity is cleared only
        // afterwards.
        unregisterResultReceiver();
        activity = null;
    }

    private class WeChatResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity ==null ) return;
            // pay_result holds a WXPayEntryActivity.PayResultStatus. Successed calls onPaySuccess,
            // Failed gives failure code 4, Canceled calls onPayCancel, and any other value is
            // ignored.
            WXPayEntryActivity.PayResultStatus payResult = (WXPayEntryActivity.PayResultStatus) intent.getSerializableExtra("pay_result");

            switch (payResult) {
                case Successed:
                    activity.onPaySuccess();
                    break;

                case Failed:
                    activity.onPayFailed(4);
                    break;

                case Canceled:
                    activity.onPayCancel();
                    break;

                default:
                    break;
            }
        }
    }
}
