// Plain stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize), which no registry serves:
// the activity Weibo returns share results to; it hands each result to the Umeng share callback and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;

public class WBShareCallBackActivity extends Activity {
    static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_ERR_CODE)) {
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            onResponse(resp);
        } else {
            finish();
        }
    }

    public void onResponse(BaseResponse baseResp) {
        // Here onResponse only closes the activity, so no share listener hears the result; Umeng's
        // own activity hands the response on to its share listener before it closes.
        finish();
    }
}
