/*
 * Hosts a full-screen web page whose address comes from the launching Intent. onCreate reads the
 * URL, adds an Html5WebView to the layout, attaches this activity's own clients and loads the page
 * with a fixed Referer header. ActivityWebViewClient keeps ordinary links in the same view with
 * that header. It hands payment-scheme links to another app; that app's return arrives in
 * onActivityResult and closes this screen. ActivityChromeClient mirrors load progress onto a
 * SeekBar, and onDestroy empties, detaches and destroys the view.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.rentarix.appstore.R;

import java.util.HashMap;
import java.util.Map;

public class Html5Activity extends Activity {
    /**
     * Set only by readUrlFromIntent, which must run before the first loadUrl in onCreate.
     */
    private String url;
    private Html5WebView webView;
    private SeekBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws,
        // so this order cannot be swapped.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_web);
        //解析传递的参数
        readUrlFromIntent();
        FrameLayout layout = (FrameLayout) super.findViewById(R.id.web_layout);
        progressBar = (SeekBar) findViewById(R.id.web_sbr);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Built with the application context, so the view does not hold this activity; the inner
        // clients still reach the activity through their outer instance.
        webView = new Html5WebView(this.getApplicationContext());
        webView.setLayoutParams(params);
        layout.addView(webView);
        // These replace the default clients that the Html5WebView constructor installs, so this
        // activity's link routing and progress handling win.
        webView.setWebChromeClient(new ActivityChromeClient());
        webView.setWebViewClient(new ActivityWebViewClient());
        // The same Referer header is rebuilt for every in-view navigation in
        // shouldOverrideUrlLoading, so all pages this screen loads send it.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "http://api.pay-referer.example");
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微信支付页面返回处理
        if (requestCode == 0) {
            this.setResult(-1);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {

        if (webView != null) {
            // Blanks the page and drops history first, then removes the view from its parent
            // before destroy(), and finally nulls the field.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public void readUrlFromIntent() {
        Intent it = this.getIntent();
        // With no "bundle" extra, a fixed default page is used; a bundle without a "url" key
        // leaves url null.
        Bundle bundle = it.getBundleExtra("bundle");
        if (bundle != null) {
            url = bundle.getString("url");
        }else{
            url = "https://www.baidu.com/";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the web history first and only leaves the screen, reporting -1, once no
            // history is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                setResult(-1);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class ActivityWebViewClient extends Html5WebView.Html5WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Payment-scheme links are not loaded in the view; they are sent as ACTION_VIEW to
            // whatever app handles the scheme, with result code 0.
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent pIntent = new Intent();
                    pIntent.setAction(Intent.ACTION_VIEW);
                    pIntent.setData(Uri.parse(url));
                    startActivityForResult(pIntent, 0);
                } catch (Exception e) {
                    Toast.makeText(Html5Activity.this, "请安装微信App！", Toast.LENGTH_SHORT).show();
                    webView.goBack();
                }
                return true;
            }
            // Returning true after loading the URL ourselves stops the WebView from also loading
            // it without the header.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "http://api.pay-referer.example");
            view.loadUrl(url,extraHeaders);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so pages with an invalid certificate do not
            // display.
            handler.cancel();
        }
    }

    class ActivityChromeClient extends Html5WebView.Html5ChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and is copied to the SeekBar unchanged.
            progressBar.setProgress(newProgress);
        }

    }
}
