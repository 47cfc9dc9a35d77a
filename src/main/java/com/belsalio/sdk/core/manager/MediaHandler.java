/*
 * Acts on a material's skip type. Type 1 shows the url's image in a dialog, and type 2 opens it in
 * a full-screen web view dialog that the page script can close. Type 3 starts the named app or, if
 * it is not installed, downloads the url as an APK. Any other skip type does nothing. The dialogs
 * need a context that can show windows, such as an Activity.
 */
package com.belsalio.sdk.core.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownloadAPkManager;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材的二级跳转：1 大图，2 网页，3 应用（已安装则打开，否则下载安装）
 */
public class MediaHandler {

    public void handlerMediaInfoSkip(String tag, Context context, MediaInfo info, String skiptype) {
        // Does not force a new task; a context that is not an Activity still gets one below.
        handlerMediaInfoSkip(tag, context, info, skiptype, false);
    }

    /**
     * @param newTask 为 true 时以新任务启动应用（调用方不在本应用的 Activity 栈中时）
     */
    public void handlerMediaInfoSkip(String tag, Context context, MediaInfo info, String skiptype, boolean newTask) {
        Lg.d(tag + " , handlerMediaInfoSkip() , skiptype = " + skiptype + " , " + info);
        if ("1".equals(skiptype)) {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            // Shown before sizing and setting content, because the window's layout is applied when
            // the dialog is shown.
            dialog.show();
            // A square 30% of the screen width, e.g. 576 px on a 1920-wide screen. Without
            // DisplayManagers.init, the 1280 default gives 384.
            int width = (int) (DisplayManagers.getInstance().getScreenWidth() * 0.3);
            dialog.getWindow().setLayout(width, width);
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageURI(Uri.parse(withScheme(info.getUrl())));
            dialog.setContentView(imageView);
        } else if ("2".equals(skiptype)) {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AdWebView adWebView = new AdWebView(context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A close request from the page's script cancels the dialog.
            adWebView.setJsExitListener(new JavaScriptInterface.ExitListener() {
                @Override
                public void onExit() {
                    dialog.cancel();
                }
            });
            dialog.setContentView(adWebView);
            adWebView.loadUrl(withScheme(info.getUrl()));
        } else if ("3".equals(skiptype)) {
            String pkgname = info.getPkgname();
            // A null or empty package name counts as not installed and goes to the download
            // branch.
            if (DeviceUtil.checkPackageExist(context, pkgname)) {
                Intent intent;
                // A given action takes priority over the package's launch intent. The action
                // intent names no package, so it resolves by action alone.
                if (!TextUtils.isEmpty(info.getAction())) {
                    intent = new Intent(info.getAction());
                } else {
                    intent = context.getPackageManager().getLaunchIntentForPackage(pkgname);
                    // An installed app with no launcher entry gives no intent, so nothing is
                    // started.
                    if (intent == null) {
                        Lg.e(tag + " , no launch intent for package : " + pkgname);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(info.getApkinfo())) {
                    try {
                        JSONObject jsonObject = new JSONObject(info.getApkinfo());
                        // intentMid falls back to the material's mid when the JSON lacks it, and
                        // fromApp to an empty string. A non-JSON apkinfo is logged, and the intent
                        // is sent without extras.
                        intent.putExtra("intentMid", jsonObject.optString("intentMid", info.getMid()));
                        intent.putExtra("fromApp", jsonObject.optString("fromApp"));
                    } catch (JSONException e) {
                        Lg.e(tag + " , apkinfo is not json : " + info.getApkinfo());
                    }
                }
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; otherwise startActivity throws.
                if (newTask || !(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(info.getUrl())) {
                // The file name is characters 8 to 23 of the url's MD5 string plus .apk, so the
                // same url always maps to the same name.
                String apkName = MD5Util.getMD5String(info.getUrl()).substring(8, 24) + ".apk";
                new DownloadAPkManager(context, apkName, info.getName()).startDownload(info.getUrl());
            }
        }
    }

    private static String withScheme(String url) {
        if (url != null && !url.contains("://")) {
            return "http://" + url;
        }
        return url;
    }
}
