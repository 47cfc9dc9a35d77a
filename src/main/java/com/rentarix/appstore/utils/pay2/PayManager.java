/*
 * Starts a purchase through Wechat, Alipay or VR coin exchange and reports the outcome to a
 * PayResultListener. A caller gets the shared instance with getInstance, which also stores the
 * activity used later, then calls pay3, which checks network and config and dispatches by pay
 * type. For Wechat and Alipay an order request goes out first, and PayCallback hands its response
 * to handleWechatResponse or handleAlipayResponse. Alipay results come back through PayHandler,
 * Wechat results through a local broadcast caught by PayResultReceiver, and VR coin results
 * straight from its request callback. Each reported outcome passes through a notify method that
 * rebuilds payConfig with the latest order number before calling the listener.
 */
package com.rentarix.appstore.utils.pay2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.pay.WeChatConfig;
import com.rentarix.appstore.wxapi.WXPayEntryActivity;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理
 **/
public class PayManager {

    private static final String TAG = "a";

    /**
     * Single shared manager, so listener, payConfig and orderNo from one payment stay in place
     * until the next pay3 replaces them.
     */
    private static PayManager instance;
    private IWXAPI wxApi;
    /**
     * Static and replaced on every getInstance call; supplies the application context and the
     * activity handed to the Alipay PayTask.
     */
    private static Activity activity;
    private Handler handler;
    private static final long initTime = System.currentTimeMillis();
    /**
     * Set only from a successful order response and never cleared, so a failure reported before
     * the response carries the previous payment's number, or null if there was none.
     */
    private String orderNo;
    private PayConfig payConfig;
    private PayResultListener listener;
    private BroadcastReceiver resultReceiver;

    private PayManager() {
    }

    /**
     * The instance is created once, but the stored activity is overwritten on every call, even
     * when the instance already exists.
     */
    public static synchronized PayManager getInstance(Activity appCompatActivity) {
        if (instance == null) {
            instance = new PayManager();
        }
        activity = appCompatActivity;
        return instance;
    }

    /**
     * getInstance must have run first because the checks below use the stored activity. Config and
     * listener are stored before validation so the early failure paths can still reach the
     * listener. A pay type matching none of the three branches starts nothing and never calls the
     * listener.
     */
    public void pay3(final PayConfig payConfig, final PayResultListener listener) {

        if (payConfig == null || listener == null) {
            throw new NullPointerException("PayConfig or OnPayResultListener params must not be null!");
        }

        this.payConfig = payConfig;
        this.listener = listener;

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.show(activity.getApplicationContext().getString(R.string.no_network));
            notifyFailure(0);
            return;
        }

        if (!isConfigValid(payConfig)) {
            Log.e(TAG, "payconfig is illegal, please check it!支付参数有误，请确认");
            notifyFailure(6);
            return;
        }

        if (payConfig.getPayType() == PayConfig.PayType.WechatPay) {
            payWithWechat(payConfig);
        } else if (payConfig.getPayType() == PayConfig.PayType.AliPay) {
            payWithAlipay(payConfig);
        } else if(payConfig.getPayType() == PayConfig.PayType.VrCoinPay){
            payWithVrCoin(payConfig);
        }
    }

    private boolean isConfigValid(PayConfig payConfig) {
        return payConfig.getPayType() != null
                && !TextUtils.isEmpty(payConfig.getProductId())
                && !TextUtils.isEmpty(payConfig.getOrderToken())
                && !TextUtils.isEmpty(payConfig.getUserId());
    }

    //VR币兑换
    private void payWithVrCoin(PayConfig payConfig) {

        RequestParams requestParams = ApiUtils.createRequestParams("exchangevip1");
        // The product id must be numeric here; otherwise parseInt throws NumberFormatException out
        // of pay3 before any request is sent.
        requestParams.addFormDataPart("grade_price_id", Integer.parseInt(payConfig.getProductId()));
        requestParams.addFormDataPart("user_id", payConfig.getUserId());
        requestParams.addFormDataPart("password", ApiUtils.encryptPassword("123456"));
        String url = "https://api.store.example/api//api/v1/pay/exchangevip1";
        HttpRequest.post(url, requestParams, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(String s) {
                handleSuccess(s);
            }

            //解析兑换结果
            protected void handleSuccess(String s) {
                super.onSuccess(s);
                try {
                    // A response that is not JSON or lacks an int code lands in the catch and is
                    // reported as failure type 0.
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");//返回码 2000 请求成功
                    if (code == 2000) {
                        notifySuccess();
                    } else {
                        notifyFailure(7);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyFailure(0);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                Logger2.logErrorWithTag("VIP兑换", "code = " + code + "," + msg);
                notifyFailure(0);
            }
        });
    }

    private void payWithWechat(final PayConfig payConfig) {

        // A new API object is created for each payment; the install check and the API support
        // check each end the attempt with their own failure type.
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WeChatConfig.getAppId(), true);
        if (!wxApi.isWXAppInstalled()) {
            notifyFailure(8);
            return;
        }
        if (!wxApi.isWXAppSupportAPI()) {
            notifyFailure(9);
            return;
        }
        wxApi.registerApp(WeChatConfig.getAppId());
        // The receiver is registered before the order request so a result broadcast can be caught
        // later; if the order fails, notifyFailure unregisters it again.
        registerWxReceiver();
        RequestParams requestParams = ApiUtils.createRequestParams("rechargeActivityOrder");
        requestParams.addFormDataPart("recharge_reduction_id", payConfig.getProductId());
        requestParams.addFormDataPart("user_id", payConfig.getUserId());
        requestParams.addFormDataPart("password", ApiUtils.encryptPassword("123456"));
        requestParams.addFormDataPart("pay_type", 3);//支付类型，1支付宝支付 3微信支付
        String url = "https://api.store.example/api//api/v1/recharge/rechargeActivityOrder";
        HttpRequest.post(url, requestParams, new PayCallback(this,PayConfig.PayType.WechatPay));
    }

    private void payWithAlipay(final PayConfig payConfig) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so pay3 must
        // run on a thread with a Looper, and the Alipay result is handled on that thread.
        handler = new PayHandler(this);
        RequestParams requestParams = ApiUtils.createRequestParams("rechargeActivityOrder");
        requestParams.addFormDataPart("recharge_reduction_id", payConfig.getProductId());
        requestParams.addFormDataPart("user_id", payConfig.getUserId());
        requestParams.addFormDataPart("password", ApiUtils.encryptPassword("123456"));
        requestParams.addFormDataPart("pay_type", 1);//支付类型，1支付宝支付 3微信支付
        String url = "https://api.store.example/api//api/v1/recharge/rechargeActivityOrder";
        HttpRequest.post(url, requestParams, new PayCallback(this,PayConfig.PayType.AliPay));
    }

    private void handleAlipayResponse(String s) {
        final String payInfo;
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code != 2000) {
                notifyFailure(7);
                return;
            }
            // orderNo is stored before the sign is parsed, so a missing sign still reports the new
            // order number along with failure type 2.
            orderNo = jsonObject.getJSONObject("data").getString("order_no");
            payInfo = parseSign(s);

            // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate thread and
            // posts its raw result string to the handler as message 0.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    PayTask alipay = new PayTask(activity);
                    String payResult = alipay.pay(payInfo, true);

                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = payResult;
                    handler.sendMessage(message);
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure(2);
        }
    }

    private void handleWechatResponse(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.getInt("code");
            if (code != 2000) {
                notifyFailure(7);
                return;
            }
            orderNo = jsonObject.getJSONObject("data").getString("order_no");
            JSONObject tn = jsonObject.getJSONObject("data").getJSONObject("tn");
            String noncestr = tn.getString("noncestr");
            String packageValue = tn.getString("package");
            String partnerid = tn.getString("partnerid");
            String sign = tn.getString("sign");
            String timestamp = tn.getString("timestamp");
            // The prepay id is read again from the full response by parsePrepayId, at the same
            // data.tn path as the other fields.
            String prepayid = parsePrepayId(str);
            String appid = tn.getString("appid");

            PayReq payReq = new PayReq();
            payReq.appId = appid;
            payReq.nonceStr = noncestr;
            payReq.packageValue = packageValue;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepayid;
            payReq.sign = sign;
            payReq.timeStamp = timestamp;
            // sendReq only hands the request to Wechat; the outcome arrives later as a broadcast
            // to PayResultReceiver.
            wxApi.sendReq(payReq);

        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure(1);
        }
    }

    /**
     * Bridges the order-request callback back to the manager by pay type; the manager is held
     * through a SoftReference.
     */
    private static class PayCallback extends StringHttpRequestCallback{
        private SoftReference<PayManager> managerRef;
        private PayConfig.PayType payType;

        @Override
        protected void onSuccess(String s) {
            handleResponse(s);
        }

        public PayCallback(PayManager manager, PayConfig.PayType payType) {
            this.managerRef = new SoftReference<PayManager>(manager);
            this.payType = payType;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        //解析订单参数
        protected void handleResponse(String s) {
            super.onSuccess(s);
            PayManager manager = managerRef.get();
            if (manager == null) {
                // If the reference was cleared, a fresh manager is used; it has no listener, so
                // its notify calls report nothing.
                manager = new PayManager();
            }
            // Only AliPay and WechatPay are handled; VR coin exchange uses its own callback and
            // never reaches this switch.
            switch (payType){
                case AliPay:{
                    manager.handleAlipayResponse(s);
                }
                break;
                case WechatPay:{
                    manager.handleWechatResponse(s);
                }
                break;
            }
            Logger2.logDebugWithTag(TAG, "onSuccess--->s= " + s);
        }

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            Logger2.logDebugWithTag(TAG, "onFailure--->msg= " + msg);
            PayManager manager = managerRef.get();
            if (manager == null) {
                manager = new PayManager();
            }
            // A network-level failure of the order request is reported as failure type 0 for
            // either pay type.
            manager.notifyFailure(0);
        }
    };

    /**
     * Copies every field of the current config into a new one and adds the current orderNo, so the
     * listener always receives a config whose order number reflects the last order response.
     */
    private void updateConfigWithOrder() {

        PayConfig newConfig = new PayConfig.PayConfigBuilder()
                .withOrderTitle(payConfig.getOrderTitle())//订单描述
                .withOrderToken(payConfig.getOrderToken())//用户Token
                .withProductId(payConfig.getProductId())//商品ID
                .withUserId(payConfig.getUserId())//用户ID
                .withPayType(payConfig.getPayType())//支付类型
                .withExtraInfo(payConfig.getExtraInfo())//扩展字段
                .build();
        newConfig.setOrderNo(orderNo);//设置订单号

        payConfig = newConfig;
    }

    /**
     * Runs on the Looper thread the handler was created on and turns the Alipay result string into
     * one listener call.
     */
    private static class PayHandler extends Handler {
        private SoftReference<PayManager> managerRef;

        public PayHandler(PayManager manager) {
            managerRef = new SoftReference<PayManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayManager manager = managerRef.get();
            if (manager == null) {
                manager = new PayManager();
            }
            // PayResult parses the raw string returned by PayTask.pay; its resultStatus picks the
            // callback, and any status not listed below is failure type 3.
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Logger2.logError("AliPayHandler payResult==" + JSON.toJSONString(payResult));
            if (resultStatus.equals("9000")) {
                manager.notifySuccess();
            } else if (resultStatus.equals("6001")) {
                manager.notifyCancel();
            } else if (resultStatus.equals("6002")) {
                manager.notifyFailure(0);
            } else if (resultStatus.equals("8000")) {
                manager.notifyPending();
            } else {
                manager.notifyFailure(3);
            }
        }
    }

    /**
     * Unregistering first means the Wechat receiver cannot deliver a second result after this one
     * has been reported.
     */
    private void notifyFailure(int type) {
        unregisterWxReceiver();
        if (listener != null){
            updateConfigWithOrder();
            listener.onPayFailure(payConfig,type);
        }
    }

    private void notifySuccess() {
        unregisterWxReceiver();
        if (listener != null) {
            updateConfigWithOrder();
            listener.onPaySuccess(payConfig);
        }
    }

    private void notifyCancel() {
        unregisterWxReceiver();
        if (listener != null) {
            updateConfigWithOrder();
            listener.onPayCancel(payConfig);
        }
    }

    /**
     * Unlike the other notify methods, this leaves any Wechat receiver registered.
     */
    private void notifyPending() {
        if (listener != null) {
            updateConfigWithOrder();
            listener.onPayPending(payConfig);
        }
    }

    private String parsePrepayId(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        String prepayid = jsonObject.getJSONObject("data").getJSONObject("tn").getString("prepayid");
        return prepayid;
    }

    /**
     * Strips every backslash from data.sign, e.g. a\b becomes ab; the result is passed whole as
     * the order string to PayTask.pay.
     */
    private String parseSign(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        JSONObject data = jsonObject.getJSONObject("data");
        String sign = data.getString("sign");
        sign = sign.replace("\\", "");
        return sign;
    }

    private void registerWxReceiver() {
        // Only broadcasts with this action sent through LocalBroadcastManager reach the receiver.
        IntentFilter intentFilter = new IntentFilter("com.rentarix.appstore.WECHAT_PAY_RESULT");
        resultReceiver = new PayResultReceiver(this);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(resultReceiver, intentFilter);
    }

    private void unregisterWxReceiver() {
        // Does nothing when no receiver is registered, so every notify method can call it whatever
        // the pay type.
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    private static class PayResultReceiver extends BroadcastReceiver {
        private SoftReference<PayManager> managerRef;

        public PayResultReceiver(PayManager manager) {
            this.managerRef = new SoftReference<PayManager>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The Wechat outcome arrives as a serializable extra under pay_result; Failed maps to
            // failure type 4.
            WXPayEntryActivity.PayResultStatus status = (WXPayEntryActivity.PayResultStatus) intent.getSerializableExtra("pay_result");
            Logger2.logDebugWithTag(TAG, "onReceive--->result = " + status);
            PayManager manager = managerRef.get();
            if (manager == null) {
                manager = new PayManager();
            }
            // Status values other than the three handled cases fall through without calling any
            // notify method.
            switch (status) {
                case Successed: {
                    manager.notifySuccess();
                }
                break;
                case Failed: {
                    manager.notifyFailure(4);
                }
                break;
                case Canceled: {
                    manager.notifyCancel();
                }
                break;
            }
        }
    }
}
