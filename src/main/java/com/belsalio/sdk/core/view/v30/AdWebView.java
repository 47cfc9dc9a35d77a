/*
 * A WebView for ad pages with JavaScript turned on. A plain WebViewClient keeps navigation inside
 * the view. A JavaScriptInterface is exposed to scripts, and setJsExitListener forwards its exit
 * callback.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告网页：页面中的脚本可调用 android.showToast(msg) 与 android.exit()
 */
public class AdWebView extends WebView {
    private final JavaScriptInterface mJavaScriptInterface;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public AdWebView(Context context, ViewGroup.LayoutParams params) {
        super(context);
        setLayoutParams(params);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        mJavaScriptInterface = new JavaScriptInterface(context);
        // The name android becomes the global object that page scripts call.
        addJavascriptInterface(mJavaScriptInterface, "android");
    }

    public void setJsExitListener(JavaScriptInterface.ExitListener listener) {
        mJavaScriptInterface.setExitListener(listener);
    }
}
