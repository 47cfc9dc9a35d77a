/*
 * Runs a coin recharge through Alipay for MyWalletActivity. recharge posts an order request with
 * pay_type 1, and the response's sign is handed to Alipay's PayTask on a new thread. The blocking
 * result is posted back through a Handler, which maps its status onto the activity's pay
 * callbacks. cancel aborts the request and nulls the handler and activity; every later stage
 * checks those fields first, so results that arrive after cancel are dropped.
 */
package com.rentarix.appstore.utils.pay;

import android.os.Handler;
import android.os.Message;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.rentarix.appstore.domain.VrCoinAlipay;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.VrCoinAlipayResponse;
import com.rentarix.appstore.ui.activity.MyWalletActivity;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.pay2.PayResult;

public class AlipayRecharge extends RechargeBase {
    /**
     * Set to null by cancel and checked before every callback.
     */
    private MyWalletActivity activity;
    /**
     * Created anew on each recharge on the calling thread, so recharge must run on a thread with a
     * Looper, such as the main thread.
     */
    private Handler handler;

    public AlipayRecharge(MyWalletActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void recharge(int priceId) {
        handler = new PayResultHandler();

        RequestParams params = ApiUtils.createRequestParams("vrcoinrecharge1");
        params.addFormDataPart("user_id", UserManager.getUserInfo().getUser_id());
        params.addFormDataPart("password", ApiUtils.encryptPassword("123456"));
        params.addFormDataPart("vrcoin_price_id", priceId);
        params.addFormDataPart("pay_type", 1);
        HttpRequest.post("http://api.appstore.example/api//api/v1/store/recharge/vrcoinrecharge1", params, new ApiResponseCallback<VrCoinAlipayResponse>() {
            @Override
            public void onResponse(final VrCoinAlipayResponse response) {
                final VrCoinAlipay data = response.getData();
                try {
                    // Exceptions while starting the payment are printed, and the activity gets no
                    // callback.
                    pay2(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                Logger2.logErrorWithTag("vr币充值，支付宝","code = "+code+","+msg);
                // Server-side errors report failure code 2 to the activity.
                activity.onPayFailed(2);
            }

        });
    }

    void pay2(final VrCoinAlipay alipayInfo) throws Exception {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // The fields are copied into locals because cancel may null them from another
                // thread while PayTask blocks.
                MyWalletActivity currentActivity = activity;
                if (currentActivity == null || handler == null) {
                    return;
                }
                PayTask alipay = new PayTask(currentActivity);
                // PayTask.pay blocks until the Alipay flow ends, which is why this runs on its own
                // thread.
                String result = alipay.pay(alipayInfo.getSign(), true);

                // Re-read after the blocking call; if cancel ran in the meantime, the result is
                // discarded.
                Handler currentHandler = handler;
                if (currentHandler == null) {
                    return;
                }
                Message msg = currentHandler.obtainMessage();
                msg.what = 0;
                msg.obj = result;
                currentHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread() {
            @Override
            public void run() {
                // super.run does nothing for a Thread without a target, so all the work is in
                // payRunnable.
                super.run();
                payRunnable.run();
            }
        };

        payThread.start();
    }

    @Override
    public void cancel(){
        super.cancel();
        if(handler != null){
            // Pending result messages are removed so handleMessage never runs after cancel.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        activity = null;
    }

    private class PayResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            // msg.obj is the raw string returned by PayTask.pay; PayResult parses it into fields.
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Logger2.logError("AliPayHandler payResult==" + JSON.toJSONString(payResult));


            // Status strings map to callbacks: "9000" to onPaySuccess, "6001" to onPayCancel,
            // "6002" to failure code 6, "8000" to onPayDismiss, and anything else to failure code
            // 3.
            if (resultStatus.equals("9000")) {
                activity.onPaySuccess();

            } else if (resultStatus.equals("6001")) {
                activity.onPayCancel();
            } else if (resultStatus.equals("6002")) {
                activity.onPayFailed(6);
            } else if (resultStatus.equals("8000")) {
                activity.onPayDismiss();
            } else {
                activity.onPayFailed(3);
            }

        }
    }
}
