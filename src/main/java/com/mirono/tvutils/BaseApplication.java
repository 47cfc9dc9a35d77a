/*
 * Publishes the running Application through static accessors and, once at startup, sets up the
 * local database, the XML root directory under the files dir and the image cache under the cache
 * dir. getTokenWithPort hashes the port together with the package name.
 */
package com.mirono.tvutils;

import android.app.Application;
import android.content.Context;

import com.cylalor.tv.common.utils.ImageManager;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.security.MessageDigest;

/**
 * SDK 的 Application 基类：保存实例，启动时准备本地库、XML 缓存目录和图片缓存；
 * 向本地鉴权请求时附带按端口生成的 token。
 */
public class BaseApplication extends Application {
    private static BaseApplication instance = null;

    public static BaseApplication GetInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well as in onCreate because attachBaseContext runs earlier, so code that
        // starts before onCreate, such as content providers, already sees the instance.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DBManager.getInstance().init(this);
        XMLHelper.setRootPath(getFilesDir().getAbsolutePath() + "/6ml");
        ImageManager.GetInstance().init(this, getCacheDir().getAbsolutePath() + "/image");
    }

    /** md5(端口 + 包名)，十六进制小写 */
    public String getTokenWithPort(int port) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((port + getPackageName()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte non-negative, so a byte of -1 prints as "ff"
                // and the token is always 32 characters; any failure returns "" instead.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
