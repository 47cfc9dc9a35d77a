/*
 * Forwards each newly added package name to a single listener. The broadcast data is a package:
 * URI, so package:a.b.c yields a.b.c. Broadcasts with another action, with no data, or arriving
 * before a listener is set are dropped.
 */
package com.rentarix.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装广播（ACTION_PACKAGE_ADDED，scheme "package"，由页面动态注册），把装好的包名交给监听者。
 */
public class AppInstallReceiver extends BroadcastReceiver {

    public interface PackageAddedListener {
        void onPackageAdded(String pkgName);
    }

    private PackageAddedListener packageAddedListener;

    public void setPackageAddedListener(PackageAddedListener listener) {
        this.packageAddedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null
                && packageAddedListener != null) {
            packageAddedListener.onPackageAdded(intent.getData().getSchemeSpecificPart());
        }
    }
}
