// Plain stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: no push server is reached,
// so no notification is tapped. The app overrides these hooks in its own handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
