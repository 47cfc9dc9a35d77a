/*
 * Shows the user agreement page in a WebView that is created in code and added to the container
 * only once a page has finished loading. When offline the screen shows a toast and never creates
 * the WebView, so webView stays null. onDestroy empties the container and destroys the WebView if
 * one was made.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;

public class VipAgreementActivity extends TemplateActivity {

	@BindView(R.id.vip_web_container) LinearLayout mWebContainer;

	private WebView webView;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_vip_agreement);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText(R.string.aty_vip_agreement_title);
		if(!NetworkUtils2.isConnected()){
			ToastUtils.showOn(this,getString(R.string.no_network));
			return;
		}
		// Created with the application context rather than the activity.
		webView = new WebView(getApplicationContext());
		webView.loadUrl("http://www.appstore.example/info/useragreement.html");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished can fire more than once, and adding a view that already has a
				// parent throws, so the view is attached only the first time.
				if (webView.getParent() == null)
					mWebContainer.addView(webView);
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebContainer.removeAllViews();
		// The null check covers the offline path, where no WebView was created.
		if(webView!=null)
			webView.destroy();
	}

}
