/*
 * Reads the WeChat app id from stored preferences under "wAppId" and "key", falling back to the
 * literal default when none is stored; WeChatRecharge uses the id both to create and to register
 * the API.
 */
package com.rentarix.appstore.utils.pay;

import android.content.Context;

import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.utils.SpUtils;

public class WeChatConfig {

    public static String getAppId() {
        Context context = AppContext.getAppContext();
        String appId = SpUtils.getString2(context, "wAppId", "key", "YOUR_WECHAT_APP_ID");
        return appId;
    }

}
