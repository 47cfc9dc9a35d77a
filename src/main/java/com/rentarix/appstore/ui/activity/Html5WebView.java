/*
 * Provides a WebView with zoom, wide-viewport, JavaScript and UTF-8 defaults, plus the client base
 * classes that Html5Activity extends. Only the single-argument constructor runs initSettings,
 * which fills in the settings and installs a Html5WebViewClient and a Html5ChromeClient.
 * Html5WebViewClient keeps every link inside the same view. Html5ChromeClient refuses geolocation
 * and answers new-window requests with the current view.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Html5WebView extends WebView {

    private Context context;

    /**
     * The two XML-style constructors skip initSettings and leave context unset, so views built
     * through them keep the platform defaults.
     */
    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Html5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Html5WebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // Runs after setSupportMultipleWindows(true), so its false value is the one left in
        // effect.
        applyWindowSettings(webSettings);

        //拦截Html中内部跳转链接到本界面打开
        setWebChromeClient(new Html5ChromeClient());
        setWebViewClient(new Html5WebViewClient());
    }

    private void applyWindowSettings(WebSettings webSettings) {
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        // 允许JavaScript自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    static class Html5WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same view and returns true so the platform does not handle the
            // navigation as well.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 拦截Html中内部跳转链接到本界面打开
     */
    static class Html5ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies geolocation to the origin and does not remember the choice, so every request
            // is refused again.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // Puts the requesting view itself into the transport, so content that asks for a new
            // window opens in this same view.
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
            webViewTransport.setWebView(view); // 此处将新打开窗口的webview填充到resultMsg对象中
            resultMsg.sendToTarget();


            return true;
        }
    }
}
