/*
 * Shows a web page whose address comes in the intent's weburl extra, using a WebView built in code
 * rather than from a layout. setRootView installs an empty full-screen FrameLayout, and initWidget
 * must run after it: it adds the WebView and a centered spinner to that frame and starts the load.
 * Back steps through the page history first. When no history is left, it closes the screen and
 * starts MainActivity, and onDestroy tears the WebView down.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rentarix.appstore.ui.base.BaseActivity;

public class AdsWebActivity extends BaseActivity {
    private  String url;
    private WebView webView;
    private  FrameLayout rootLayout;
    private  ProgressBar progressBar;

    @Override
    public void setRootView() {
        // rootLayout is kept in a field because initWidget and onDestroy add and remove its
        // children later.
        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        setContentView(rootLayout);
    }



    @Override
    public  void initData(){
        super.initData();
        Intent intent=getIntent();
        if(intent!=null){
            try {
                url = intent.getStringExtra("weburl");
            } catch (Exception e) {
                e.printStackTrace();
                url="<!DOCTYPE html><html><head><title>Portal</title></head><body>404 Not found.Sorry!</body></html>";
            }
        }
    }
    @Override
    public  void initWidget(){
        super.initWidget();
        webView = new WebView(this);
        ViewGroup.LayoutParams viewGroup=new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(viewGroup);
        rootLayout.addView(webView);

        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(150,150);
        layoutParams.gravity =Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        rootLayout.addView(progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // The spinner leaves the frame the first time progress reaches 50 percent, not when the
        // page finishes loading.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 50) {
                    rootLayout.removeView(progressBar);
                }
            }
        });
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setInitialScale(100);
        // Every link the page follows loads in this same WebView, and returning true tells the
        // WebView that the load was handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // A missing or empty extra falls back to the fixed markup string.
        if(TextUtils.isEmpty(url)){
            url="<!DOCTYPE html><html><head><title>Portal</title></head><body>404 Not found.Sorry!</body></html>";
        }
        webView.loadUrl(url);
    }
    @Override
    public void onBackPressed() {
        // With no WebView there is no history, so the screen closes and MainActivity starts, as in
        // the last branch.
        if (webView == null) {
            super.onBackPressed();
            startActivity(new Intent(this, MainActivity.class));
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        rootLayout.removeAllViews();
        // The WebView is detached from the frame above, then stopped, emptied and destroyed, and
        // both fields are nulled afterward.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();

        rootLayout = null;
        webView = null;

    }


}
