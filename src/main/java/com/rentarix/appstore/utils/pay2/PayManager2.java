/*
 * Runs one payment through WeChat, Alipay or a VR-coin exchange and reports the result to a
 * PayResultListener. pay4 checks the network and the config. The VR-coin path posts an exchange
 * request directly; the other two post makeOrder1, and PayCallback passes the reply to
 * startWechatPay or startAlipay. WeChat results arrive as a local broadcast to WechatPayReceiver,
 * while Alipay runs PayTask on a worker thread and posts its result to AliPayHandler. Each
 * reported result goes through a notify method that stamps the order number onto payConfig.
 * getInstance must set a live activity before pay4, and a new pay4 overwrites the config and
 * listener of a payment still running.
 */
package com.rentarix.appstore.utils.pay2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.activity.Html5Activity;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.pay.WeChatConfig;
import com.rentarix.appstore.wxapi.WXPayEntryActivity;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager2 {

    /**
     * Created lazily by getInstance and cleared by reset; it is the only instance that ever has a
     * listener.
     */
    private static PayManager2 instance;

    private PayConfig payConfig;
    private String orderNo;

    private IWXAPI wxApi;
    private BroadcastReceiver receiver;

    /**
     * Static and replaced on every getInstance call, even when the instance already exists. It
     * supplies the application context, the PayTask host and the activity that starts
     * Html5Activity, so it must not be null when pay4 runs.
     */
    private static Activity activity;
    private PayResultListener listener;
    /**
     * Built per Alipay payment with the default Handler constructor, so it is bound to the Looper
     * of the thread that calls pay4, and the Alipay result comes back on that thread.
     */
    private Handler handler;

    // 当前app内是否支持h5支付
    public boolean isH5Pay = false;

    private static final String TAG = "e";
    private static final long startTime = System.currentTimeMillis();

    /**
     * The class lock serialises creation, and the activity is swapped even when the instance is
     * reused.
     */
    public static synchronized PayManager2 getInstance(Activity activityss) {
        if (instance == null) {
            instance = new PayManager2();
        }

        activity = activityss;

        return instance;
    }

    /**
     * 重置单例及持有的 Activity
     */
    public static void reset() {
        instance = null;
        activity = null;
    }

    private PayManager2() {
    }

    /**
     * Both arguments are required and a null one throws NullPointerException before any state
     * changes. Early failures report flag 0 when there is no network and flag 6 when the config is
     * invalid.
     */
    public void pay4(PayConfig payConfig, PayResultListener l) {
        if (payConfig == null || l == null) {
            throw new NullPointerException("PayConfig or OnPayResultListener params " +
                    "must not be null!");
        }

        // These are stored before the checks so that notifyFailure can reach the listener and
        // attach the config, even on the early-return paths.
        this.payConfig = payConfig;
        this.listener = l;

        // 检查网络
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(activity.getApplicationContext().getString(R.string.no_network));
            notifyFailure(0);
            return;
        }

        if (!isConfigValid(payConfig)) {
            Log.e(TAG, "payconfig is illegal, please check it!支付参数有误，请确认");
            notifyFailure(6);
            return;
        }

        // payType is known to be non-null here because isConfigValid rejects null. A type outside
        // these three cases starts nothing and notifies nothing.
        switch (payConfig.getPayType()) {
            case WechatPay:
                payWithWechat(payConfig);
                break;

            case AliPay:
                payWithAlipay(payConfig);
                break;

            // VR币支付
            case VrCoinPay:
                payWithVrCoin(payConfig);
                break;

        }
    }

    /**
     * Only the pay type, product id, order token and user id are required. The order title and
     * extra info may be empty.
     */
    private boolean isConfigValid(PayConfig payConfig) {
        return payConfig.getPayType() != null &&
                !TextUtils.isEmpty(payConfig.getProductId()) &&
                !TextUtils.isEmpty(payConfig.getOrderToken()) &&
                !TextUtils.isEmpty(payConfig.getUserId());
    }

    /**
     * VR币兑换
     */
    private void payWithVrCoin(PayConfig payConfig) {
        RequestParams params = ApiUtils.createParams("exchangevip1");
        // productId must be numeric. Otherwise parseInt throws NumberFormatException out of pay4
        // before any request, and the listener is not called.
        params.addFormDataPart("grade_price_id", Integer.parseInt(payConfig.getProductId()));
        params.addFormDataPart("user_id", payConfig.getUserId());
        params.addFormDataPart("password", ApiUtils.encodePassword("123456"));

        String url = "https://api.videostore.example/api//api/v1/pay/exchangevip1";
        // The anonymous callback reports success only for code 2000. Any other code gives flag 7,
        // a reply that cannot be parsed or has no "code" gives flag 0, and an HTTP failure also
        // gives flag 0.
        HttpRequest.post(url, params, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(String responseObj) {
                super.onSuccess(responseObj);
                JSONObject response = null;
                try {
                    response = new JSONObject(responseObj);
                    int code = response.getInt("code");
                    if (code == 2000) {
                        // 兑换成功
                        notifySuccess();
                    } else {
                        // 兑换失败
                        notifyFailure(7);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyFailure(0);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Logger2.logErrorWithTag("VIP兑换", "code = " + errorCode + "," + msg);

                // 兑换失败
                notifyFailure(0);
            }
        });

    }

    /**
     * 微信支付
     */
    private void payWithWechat(PayConfig payConfig) {
        // A new API object is created for each payment. The installed check (flag 8) and the
        // API-support check (flag 9) come before the receiver is registered, so these failures
        // leave nothing registered.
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
        // 注册广播，监听微信支付结果
        registerWechatReceiver();

        // 从服务器获取支付参数
        RequestParams params = ApiUtils.createParams("makeOrder1");
        params.addFormDataPart("gradePriceId", payConfig.getProductId());
        params.addFormDataPart("user_id", payConfig.getUserId());
        params.addFormDataPart("password", ApiUtils.encodePassword("123456"));
        params.addFormDataPart("paytype", isH5Pay ? 9 : 3);

        String url = "https://api.videostore.example/api//api/v1/pay/makeOrder1";
        // The callback is tagged WechatPay so its success routes the server reply to
        // startWechatPay.
        HttpRequest.post(url, params, new PayCallback(this, PayConfig.PayType.WechatPay));
    }

    private void payWithAlipay(PayConfig payConfig) {
        // A new handler per payment; the worker thread in startAlipay posts its result to this
        // field.
        handler = new AliPayHandler(this);

        // 从服务器获取支付参数
        RequestParams params = ApiUtils.createParams("makeOrder1");
        params.addFormDataPart("gradePriceId", payConfig.getProductId());
        params.addFormDataPart("user_id", payConfig.getUserId());
        params.addFormDataPart("password", ApiUtils.encodePassword("123456"));
        params.addFormDataPart("paytype", 1);

        String url = "https://api.videostore.example/api//api/v1/pay/makeOrder1";
        HttpRequest.post(url, params, new PayCallback(this, PayConfig.PayType.AliPay));
    }

    /**
     * The reply must carry code 2000, data.order_no and data.sign. A non-2000 code gives flag 7
     * and a missing field gives flag 2, and in both cases no PayTask starts. The stored order_no
     * is what attachOrderNo later stamps onto the config.
     */
    private void startAlipay(String payInfo) {
        try {
            JSONObject result = new JSONObject(payInfo);
            int code = result.getInt("code");
            if (code != 2000) {
                notifyFailure(7);
                return;
            }
            orderNo = result.getJSONObject("data").getString("order_no");
            payInfo = parseSign(payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure(2);
            return;
        }

        // payInfo is reassigned inside the try to the cleaned sign, so a final copy is needed for
        // the anonymous Runnable.
        final String payInfoFinal = payInfo;
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfoFinal, true);

                // what is 0 and obj holds the raw result string, which AliPayHandler parses with
                // PayResult.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Reads order_no and the data.tn fields. A non-2000 code gives flag 7, and any missing field
     * gives flag 10 before anything is sent. Neither branch notifies the listener; the result is
     * left to the receiver registered in payWithWechat.
     */
    private void startWechatPay(String payInfo) {
        try {
            JSONObject result = new JSONObject(payInfo);
            int code = result.getInt("code");
            if (code != 2000) {
                notifyFailure(7);
                return;
            }
            orderNo = result.getJSONObject("data").getString("order_no");
            JSONObject jsonObject = result.getJSONObject("data").getJSONObject("tn");
            String noncestr = jsonObject.getString("noncestr");
            String packageValue = jsonObject.getString("package");
            String appid = jsonObject.getString("appid");
            String partnerid = jsonObject.getString("partnerid");
            String sign = jsonObject.getString("sign");
            String timestamp = jsonObject.getString("timestamp");
            // Parses the whole reply a second time to reach the same data.tn object.
            String prepayid = parsePrepayId(payInfo);

            PayReq req = new PayReq();
            req.appId = appid;
            req.nonceStr = noncestr;
            req.packageValue = packageValue;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.sign = sign;
            req.timeStamp = timestamp;

            if (isH5Pay) {
                String mwebUrl = "";
                // A missing mwebUrl is swallowed and leaves the string empty, which falls through
                // to the in-app request below.
                try {
                    mwebUrl = jsonObject.getString("mwebUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(mwebUrl)) {
                    // 启动远程 H5 打开支付
                    Intent intent = new Intent(activity, Html5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mwebUrl);
                    intent.putExtra("bundle", bundle);
                    // Request code 0; the activity receives the result of Html5Activity, not this
                    // class.
                    activity.startActivityForResult(intent, 0);
                } else {
                    // 在app内支付
                    wxApi.sendReq(req);
                }
            } else {
                // 在app内支付
                wxApi.sendReq(req);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure(10);
            return;
        }
    }


    /**
     * Builds a copy of the current config through the builder and adds orderNo. orderNo stays null
     * until this instance has parsed a makeOrder1 reply.
     */
    private void attachOrderNo() {
        PayConfig newConfig = new PayConfig.PayConfigBuilder()
                .withOrderTitle(payConfig.getOrderTitle())
                .withOrderToken(payConfig.getOrderToken())
                .withProductId(payConfig.getProductId())
                .withUserId(payConfig.getUserId())
                .withPayType(payConfig.getPayType())
                .withExtraInfo(payConfig.getExtraInfo())
                .build();
        newConfig.setOrderNo(orderNo);
        payConfig = newConfig;
    }

    /**
     * Unregisters the WeChat receiver before calling the listener, so it runs for every channel. A
     * repeated call is a no-op for the receiver.
     */
    private void notifyFailure(int flag) {
        unregisterWechatReceiver();
        if (listener != null) {
            attachOrderNo();
            listener.onPayFailure(payConfig, flag);
        }
    }

    private void notifySuccess() {
        unregisterWechatReceiver();
        if (listener != null) {
            attachOrderNo();
            listener.onPaySuccess(payConfig);
        }
    }

    private void notifyCancel() {
        unregisterWechatReceiver();
        if (listener != null) {
            attachOrderNo();
            listener.onPayCancel(payConfig);
        }
    }

    /**
     * Unlike the other notify methods this one leaves any receiver registered; its only caller is
     * AliPayHandler.
     */
    private void notifyPending() {
        if (listener != null) {
            attachOrderNo();
            listener.onPayPending(payConfig);
        }
    }

    private String parsePrepayId(String responseJson) throws JSONException {
        JSONObject result = new JSONObject(responseJson);
        return result.getJSONObject("data").getJSONObject("tn").getString("prepayid");
    }

    /**
     * Each call creates a new receiver and overwrites the field. Because this is a local
     * broadcast, only senders in the same process reach it, and registering through the
     * application context keeps it independent of the activity.
     */
    private void registerWechatReceiver() {
        // 注册本地广播，接收微信支付结果
        IntentFilter filter = new IntentFilter("com.rentarix.appstore.WECHAT_PAY_RESULT");
        receiver = new WechatPayReceiver(this);
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .registerReceiver(receiver, filter);
    }

    private void unregisterWechatReceiver() {
        if (receiver != null) {
            // Must use the same application-context manager as the registration. Nulling the field
            // makes later calls skip this step.
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Maps the "pay_result" extra to success, failure flag 4 or cancel. The extra must be present,
     * because a switch on a null enum throws NullPointerException.
     */
    private static class WechatPayReceiver extends BroadcastReceiver {

        /**
         * A soft reference can be cleared under memory pressure, but not while the static instance
         * field still points at the manager, that is, before reset.
         */
        private SoftReference<PayManager2> managerRef;

        public WechatPayReceiver(PayManager2 manager) {
            managerRef = new SoftReference<PayManager2>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            WXPayEntryActivity.PayResultStatus result =
                    (WXPayEntryActivity.PayResultStatus) intent.getSerializableExtra("pay_result");
            Logger2.logDebugWithTag(TAG, "onReceive--->result = " + result);

            PayManager2 manager = managerRef.get();
            if (manager == null) {
                // A fresh instance has no listener and no receiver, so the notify call below
                // reports to nobody.
                manager = new PayManager2();
            }

            switch (result) {
                case Successed:
                    manager.notifySuccess();
                    break;

                case Failed:
                    manager.notifyFailure(4);
                    break;

                case Canceled:
                    manager.notifyCancel();
                    break;

            }
        }
    }

    /**
     * Runs on the Looper the handler was created on. It maps the Alipay status string to a notify
     * call, and any unlisted status becomes failure flag 3.
     */
    private static class AliPayHandler extends Handler {

        private SoftReference<PayManager2> managerRef;

        public AliPayHandler(PayManager2 manager) {
            managerRef = new SoftReference<PayManager2>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayManager2 manager = managerRef.get();
            if (manager == null) {
                manager = new PayManager2();
            }
            PayResult payResult = new PayResult((String) msg.obj);
            // 处理交易结果
            String resultStatus = payResult.getResultStatus();

            // Serialises the whole PayResult with fastjson for the error log.
            Logger2.logError("AliPayHandler payResult==" + com.alibaba.fastjson.JSON.toJSONString(payResult));


            if (resultStatus.equals("9000")) {
                // 代表支付成功
                manager.notifySuccess();
            } else if (resultStatus.equals("6001")) {
                // 支付取消
                manager.notifyCancel();
            } else if (resultStatus.equals("6002")) {
                // 网络连接出错
                manager.notifyFailure(0);
            } else if (resultStatus.equals("8000")) {
                // 支付结果确认中
                manager.notifyPending();
            } else {
                // 其他值判断为支付失败
                manager.notifyFailure(3);
            }
        }
    }

    /**
     * The one HTTP callback for makeOrder1 on both the WeChat and Alipay paths. payType chooses
     * which start method gets the reply, and an HTTP failure reports flag 0.
     */
    private static class PayCallback extends StringHttpRequestCallback {

        private SoftReference<PayManager2> managerRef;

        private PayConfig.PayType payType;

        public PayCallback(PayManager2 manager, PayConfig.PayType payType) {
            managerRef = new SoftReference<PayManager2>(manager);
            this.payType = payType;
        }

        @Override
        protected void onSuccess(String responseObj) {
            handlePayResponse(responseObj);
        }

        @Override
        public void onStart() {
            super.onStart();
        }


        /**
         * The base onSuccess runs here rather than in onSuccess, before the reply is routed. A
         * VrCoinPay type matches no case, because that path never builds this callback.
         */
        protected void handlePayResponse(String responseJson) {
            super.onSuccess(responseJson);
            PayManager2 manager = managerRef.get();
            if (manager == null) {
                manager = new PayManager2();
            }

            switch (payType) {
                case WechatPay:
                    manager.startWechatPay(responseJson);
                    break;

                case AliPay:
                    manager.startAlipay(responseJson);
                    break;

            }

            Logger2.logDebugWithTag(TAG, "onSuccess--->s= " + responseJson);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            Logger2.logDebugWithTag(TAG, "onFailure--->msg= " + msg);

            PayManager2 manager = managerRef.get();
            if (manager == null) {
                manager = new PayManager2();
            }

            manager.notifyFailure(0);
        }
    }

    /**
     * Returns data.sign with every backslash removed. For example, a\/b becomes a/b.
     */
    private String parseSign(String responseJson) throws JSONException {
        JSONObject sign = new JSONObject(responseJson);
        String data = sign.getJSONObject("data").getString("sign");
        String replace = data.replace("\\", "");
        return replace;
    }


}
