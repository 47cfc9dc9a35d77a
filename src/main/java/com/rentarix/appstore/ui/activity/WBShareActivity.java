/*
 * Receives Weibo share results through the Umeng callback activity, logs each response's error
 * message and code, then passes the response to the parent's handling.
 */
package com.rentarix.appstore.ui.activity;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.umeng.socialize.media.WBShareCallBackActivity;
import com.rentarix.appstore.utils.Logger2;

public class WBShareActivity extends WBShareCallBackActivity {

    @Override
    public void onResponse(BaseResponse baseResp) {
        Logger2.logError("umshare:response = " + baseResp.errMsg + "-" + baseResp.errCode);
        super.onResponse(baseResp);
    }
}
