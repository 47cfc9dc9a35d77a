/*
 * Receives the answer the WeChat SDK delivers to this activity, turns a pay response's errCode
 * into a PayResultStatus and broadcasts it locally, and finishes the activity after every request
 * or response.
 */
package com.rentarix.appstore.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rentarix.appstore.utils.pay.WeChatConfig;

/**
 * 微信支付结果回调页：把微信返回的结果以本地广播 "com.rentarix.appstore.WECHAT_PAY_RESULT"
 * （extra "pay_result" 为 {@link PayResultStatus}）发给正在等待的支付流程，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_PAY_RESULT = "com.rentarix.appstore.WECHAT_PAY_RESULT";

    public enum PayResultStatus {
        Successed, Failed, Canceled
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatConfig.getAppId(), false);
        // If the SDK does not accept the intent, the activity closes here, since otherwise onReq
        // or onResp is what finishes it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the latest one before the SDK handles
        // it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are broadcast; any other response type just closes the activity. Only
        // ERR_OK counts as success and only ERR_USER_CANCEL as cancelled; every other code is
        // reported as failed.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultStatus status;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                status = PayResultStatus.Successed;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                status = PayResultStatus.Canceled;
            } else {
                status = PayResultStatus.Failed;
            }
            Intent intent = new Intent(ACTION_PAY_RESULT);
            intent.putExtra("pay_result", status);
            // The enum is placed in the intent as a Serializable extra under "pay_result".
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        finish();
    }
}
