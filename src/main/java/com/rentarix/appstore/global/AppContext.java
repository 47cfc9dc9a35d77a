/*
 * Application subclass that publishes itself and its base context through static fields and
 * installs multidex, the crash handler and any downloaded patch before anything else runs. It then
 * sets up the activity stack, patch control and a main-thread message handler. Push payloads reach
 * the app by posting a Message through postMessage. The handler decodes messages with what 0 from
 * JSON and passes their fields to the navigator.
 */
package com.rentarix.appstore.global;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;

import com.mirono.tvutils.BaseApplication;
import com.rentarix.appstore.domain.PushBean;
import com.rentarix.appstore.ui.base.ActivityStack;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.StatusBarCompat;
import com.rentarix.appstore.utils.patch.PatchControl;

public class AppContext extends BaseApplication {
    public static int screenWidth = 0; //屏幕的宽度
    public static int screenHeight = 0;//屏幕的高度

    public static int deviceType = 0;

    public static Context baseContext;

    public static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return baseContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed before classes outside the primary dex are loaded, which is
        // why the crash handler and patch loader come after it.
        MultiDex.install(this);
        // These statics are set before CrashHandler and PatchLoader run, because code they reach
        // calls getInstance or getAppContext.
        baseContext = this;
        instance = this;

        CrashHandler.getInstance(this);//crash log
        PatchLoader.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        deviceType = StatusBarCompat.getStatusBarHeight(getAppContext());

        ActivityStack.getInstance().init();
        // 初始化各 SDK、网络、图片加载、数据库和推送
        PatchControl.startPatch();
        // init message handler
        if (messageHandler == null) {
            // The handler is created in onCreate on the main thread, so it binds to the main
            // looper and handleMessage runs there.
            messageHandler = new MessageHandler();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActivityStack.getInstance().release();
    }

    private static MessageHandler messageHandler;

    public static class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //获取透传消息的信息
                case 0:
                    // msg.obj is expected to be JSON text for a PushBean, and it is its toString()
                    // that gets parsed.
                    PushBean pushBean = JsonUtils.fromJson2(msg.obj.toString(), PushBean.class);
                    RecommendNavigator.handlePush(AppContext.getInstance(), pushBean.getMediaTypeId(), pushBean.getProgramTypeId(), pushBean.getRefId(), pushBean.getmTitle(),pushBean.getUrl());
                    break;
                default:
                    break;
            }
        }
    }

    public static void postMessage(Message msg) {
        // Works only after onCreate has created the handler, since messageHandler starts as null.
        messageHandler.sendMessage(msg);
    }
}
