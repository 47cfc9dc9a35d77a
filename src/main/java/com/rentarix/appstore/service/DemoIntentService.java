/*
 * Getui callback service. A new client id starts UpdatePushIdService with an intent that has no
 * extras. A pass-through payload is turned into text and posted to AppContext as a Message with
 * what 0.
 */
package com.rentarix.appstore.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.utils.Logger2;

/**
 * 个推的消息服务：拿到 clientid 后上报推送 id（UpdatePushIdService）；
 * 透传消息的内容是 PushBean 的 JSON，交给 AppContext.postMessage（what = 0）打开对应页面。
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Logger2.logDebugWithTag("getui", "clientid = " + clientId);
        // The id itself is only logged here; it is not put in the intent, so the started service
        // has to obtain it another way.
        context.startService(new Intent(context, UpdatePushIdService.class));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // Messages without a payload are dropped, so AppContext never gets a Message with a null
        // obj from this path.
        if (payload == null) {
            return;
        }
        // Taken from the Message pool rather than allocated; ownership passes to
        // AppContext.postMessage.
        Message message = Message.obtain();
        message.what = 0;
        // Decoded with the platform default charset, which is UTF-8 on Android.
        message.obj = new String(payload);
        AppContext.postMessage(message);
    }
}
