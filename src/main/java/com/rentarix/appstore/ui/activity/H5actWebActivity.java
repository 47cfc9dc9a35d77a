/*
 * Hosts a web page in a WebView and exposes this activity to the page's JavaScript as androidObj,
 * so the page can ask for login, tokens, user and app ids, sharing, payment and navigation.
 * initData reads the page address from the launching intent, and initWidget configures the WebView
 * and loads it. The WebViewClient keeps same-host links inside the view and hands every other link
 * to the system. The reloadOnRestart flag is shared state: bridge calls that leave for login or
 * recharge set it, and onRestart or a successful payment then clears the cache and reloads the
 * page.
 */
package com.rentarix.appstore.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.media.UMImage;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.base.ActivityStack;
import com.rentarix.appstore.ui.base.ShareActivity;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DesCrypto;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.PropertiesUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.pay2.PayConfig;
import com.rentarix.appstore.utils.pay2.PayManager;
import com.rentarix.appstore.utils.pay2.PayResultListener;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

public class H5actWebActivity extends ShareActivity {

	/**
	 * Intent extra key under which a caller passes the address that loadBrandUrl opens.
	 */
	public static final String BRANCH_URL_EXTRA = "com.rentarix.appstore.BRANCH_URL";
	private String brandUrl = "http://192.168.1.210/html/brandlist/index.html";
	public static final String JSINTERFACE = "androidObj";
	@BindView(R.id.web_container)
	RelativeLayout mWebContainer;
	@BindView(R.id.branch_web)
	WebView mBrandWeb;
	@BindView(R.id.loading_rl)
	LinearLayout mLoadinLayout;
    private String shareContent;
    private String shareTitle;
	private String shareImage;
	/**
	 * Set by toLogin and toRecharge, cleared by toPrizesCenter; onRestart and reloadAfterPay
	 * reload the page only while it is true.
	 */
	private Boolean reloadOnRestart = false;
	@BindView(R.id.tv_back)
	TextView tv_back;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_prizes_web);
	}



	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only after a bridge call left for login or recharge and the user is now logged
		// in, so the page renders with the new session.
		if(UserManager.isLoggedIn() && mBrandWeb!=null && reloadOnRestart){
			mBrandWeb.clearCache(true);
			mBrandWeb.clearHistory();
			mBrandWeb.reload();
		}
	}

	@Override
	public void initData() {
		super.initData();
		Intent sourceIntent = getIntent();
		if(sourceIntent!=null){
			 try {
				 // getStringExtra returns null when the extra is absent, and loadBrandUrl then
				 // loads nothing.
				 brandUrl = sourceIntent.getStringExtra(BRANCH_URL_EXTRA);
             } catch (NullPointerException e) {
                 e.printStackTrace();
                 brandUrl = "<!DOCTYPE html><html><head><title>Demo</title></head><body>404 Not found.Sorry!</body></html>";
             }
		}
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setupWebView();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	    int id = v.getId();
	}

	private void setupWebView() {
		// Without a network the method returns early, so no page is loaded and neither client is
		// installed.
		if (!NetworkUtils2.isNetworkAvailable()) {
			ToastUtils.showToast(getString(R.string.common_no_network));
			return;
		}
		WebChromeClient webChromeClient = new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The loading overlay is hidden 800 ms after progress reaches 100, not when the
				// page reports anything itself.
				if (newProgress == 100) {
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadinLayout.setVisibility(View.GONE);
						}
					}, 800);
				}
			}
		};
		WebSettings brandWebSettings = mBrandWeb.getSettings();
		mBrandWeb.clearCache(true);
		mBrandWeb.clearHistory();

		brandWebSettings.setJavaScriptEnabled(true);
		brandWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		brandWebSettings.setDomStorageEnabled(true);
		brandWebSettings.setAppCacheEnabled(false);
		// 设置不缓存
		brandWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mBrandWeb.setInitialScale(100);
		mBrandWeb.getSettings().setJavaScriptEnabled(true);
		mBrandWeb.getSettings().setSupportZoom(true); // 支持缩放
		mBrandWeb.getSettings().setUseWideViewPort(true); // 调整到适合webview大小
		mBrandWeb.getSettings().setLoadWithOverviewMode(true);
		mBrandWeb.getSettings().setDomStorageEnabled(true);

		// Every public method marked with JavascriptInterface becomes callable from page script as
		// androidObj.method(). These calls arrive on the WebView's bridge thread, not the UI
		// thread.
		mBrandWeb.addJavascriptInterface(this, JSINTERFACE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// The actual load is posted back to the UI thread and cannot run until this method
		// returns, so both clients set below are already in place when it starts.
		loadBrandUrl();
		mBrandWeb.setWebChromeClient(webChromeClient);
		mBrandWeb.setWebViewClient(new WebViewClient() {

			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // The host of each link is compared with the host of brandUrl. A taobao: link, or
		        // a link to any other host, goes to an ACTION_VIEW intent. If no app can open it,
		        // the tap is swallowed.
		        if (url.startsWith("taobao:") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(brandUrl).getHost())) { // 如果是淘宝协议或别的站点
		        try {
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		        } catch (ActivityNotFoundException e) {
		            e.printStackTrace();
		        }
		        return true;
		        } // end if - 如果是淘宝协议或别的站点

		        // Same-host links stay in this WebView, which keeps them in its history for the
		        // back key.
		        view.loadUrl(url);
		        return true;
		    }


			@Override
			public void onPageFinished(WebView webView,String url){
				super.onPageFinished(webView, url);

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the WebView history and only closes the activity once there is
			// nothing left to go back to.
			if (mBrandWeb.canGoBack()) {
 				mBrandWeb.goBack();
			} else {
				//关闭webview
				setResult(RESULT_CANCELED);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadBrandUrl() {
		if (mBrandWeb != null && brandUrl!=null) {
			// Hops through ThreadPool and back onto the UI thread, because WebView methods must be
			// called from the UI thread.
			ThreadPool.execute2(new Runnable() {
				@Override
				public void run() {
					H5actWebActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mBrandWeb.loadUrl(brandUrl);
						}
					});


				}
			});
		}
	}

	@JavascriptInterface
	public void toLogin(){

		reloadOnRestart = true;
		ActivityUtils.startForResult(H5actWebActivity.this, LoginActivity.class, 0);
	}

	@JavascriptInterface
	public String obtainToken(String path) {
		// The token string is DES over "appid\npath\ntime\n" with the key from the raw api
		// properties, shown as hex. The result is "time:hex". If encryption throws, token stays
		// null and the result ends in ":null".
		long time = ApiUtils.syncServerTime();
		String appid = ApiUtils.getAppId();
		String token = null;
		Properties p = PropertiesUtils.loadProperties(getApplicationContext(), R.raw.api);
		String key = p.getProperty("encryptkey");
		try {
			token = DesCrypto.bytesToHex(DesCrypto.encryptBytes(appid + "\n" + path + "\n" + time + "\n", key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time + ":" + token;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		mWebContainer.removeAllViews();
		mBrandWeb.stopLoading();
		mBrandWeb.removeAllViews();
		mBrandWeb.destroy();
		mWebContainer = null;
		mBrandWeb = null;

		// If ActivityStack reports no activities left, MainActivity is started so that closing
		// this page does not leave the app without a screen.
		if(ActivityStack.getInstance().size()==0){
			Intent intent = new Intent(H5actWebActivity.this, MainActivity.class);
			startActivity(intent);
		}

	}

	@JavascriptInterface
	public void setShareData(String title, String content, String image) {
		shareContent = content;
		shareTitle = title;
		shareImage = image;
		startShare();
	}

	public void startShare() {
		setShareUrl(shareImage);
		showSharePopup();
	}

	@Override
	protected String getShareTitle() {
		// Falls back to fixed titles when the page has never called setShareData.
		if(shareTitle == null) {
			return "VR世界";
		}else{
			return shareTitle;
		}
	}

	@Override
	protected String getShareDesc() {
		if(shareContent==null){
			return "您的VR世界领路人";
		}else {
			return shareContent;
		}
	}

	@Override
	protected UMImage getShareThumb() {
		return super.getShareImage();
	}

	@JavascriptInterface
	public void toPrizesCenter() {
		reloadOnRestart = false;
		// Runs on the UI thread because the bridge call arrives on another thread. A logged-out
		// user is sent to login instead.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(UserManager.isLoggedIn()){
					ActivityUtils.startForResult(H5actWebActivity.this, PrizesListActivity.class, 0);
				}else {
					toLogin();
				}
			}
		});
	}

	@JavascriptInterface
	public String getUserID(){
		if(UserManager.isLoggedIn()) {
			return UserManager.getUser().getUser_id();
		}else{
			// An empty string tells the page that no user is logged in.
			return "";
		}

	}

	@JavascriptInterface
	public String getAppID(){
		return ApiUtils.getAppId();
	}
	@JavascriptInterface
	public String getUrlInfo(){
		// With this fixed address neither comparison matches, so the method returns ONLINE.
		String urlEnvi = "http://api.vendor.example/api/";
		String env;
		if(urlEnvi.equals("http://dev.api.vendor.example/")){
			env = "DEV";
		}else{
			if(urlEnvi.equals("http://beta.api.vendor.example/")){
				env = "BATE";
			}else{
				env = "ONLINE";
			}
		}
		return env;
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void backBtnClick(){
		this.finish();
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void toRecharge(){
		reloadOnRestart = true;
		Intent intent = new Intent(this, MyWalletActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void goneLoadingLayout(){
	}

	@JavascriptInterface
	public String getImgPath(){
		// Base64.DEFAULT wraps lines and ends with a newline. trim removes only leading and
		// trailing whitespace, so the line breaks inside the string remain.
		return Bitmap2StrByBase64().toString().trim();
	}

	@JavascriptInterface
	public void toRecordPayCoin(){
		MyMissionActivity.markSeen("payvrcoin");
	}

	@JavascriptInterface
	public void dopay(String proID,String payType){
		User user = UserManager.getUser();
		// Order fields are taken from the logged-in user: the phone number as title and the stored
		// password as order token.
		PayConfig mPayConfig = new PayConfig.PayConfigBuilder()
				.withProductId(proID)
				.withPayType(toPayType(payType))
				.withUserId(user.getUser_id())
				.withOrderTitle(user.getTel())
				.withOrderToken(user.getPassword())
				.build();
		// Each result callback hops to the UI thread before touching views or toasts, and swallows
		// any exception it throws. Pending results do nothing.
		PayManager.getInstance(this).pay3(mPayConfig, new PayResultListener() {
			@Override
			public void onPaySuccess(PayConfig payParams) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							reloadAfterPay();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onPayFailure(PayConfig config, final int errorCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							handlePayError(errorCode);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onPayPending(PayConfig config) {

			}

			@Override
			public void onPayCancel(PayConfig config) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							onPayCancelled();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

	}

	private void reloadAfterPay(){
		Intent updateUserAccountInfo = new Intent(this, UpdateUserInfoService.class);
		startService(updateUserAccountInfo);
		ToastUtils.showToast(this, "支付成功");
		//支付成功后重新加载数据
		if(UserManager.isLoggedIn() && mBrandWeb!=null && reloadOnRestart){
			mBrandWeb.clearCache(true);
			mBrandWeb.clearHistory();
			mBrandWeb.reload();
		}
	}

	private void handlePayError(int errorCode){
		// Codes 0, 8 and 9 get the network, WeChat-missing and WeChat-update messages. Every other
		// code gets the generic try-later message.
		switch (errorCode) {
			case 0:
				ToastUtils.showToast(this, getString(R.string.network_bad_try_again));
				break;
			case 8:
				ToastUtils.showToast(this, getString(R.string.wechat_not_install));
				break;
			case 9:
				ToastUtils.showToast(this, getString(R.string.wechat_need_update));
				break;
			default:
				ToastUtils.showToast(this, getString(R.string.please_pay_again_later));
				break;
		}
	}

	private void onPayCancelled(){
		ToastUtils.showToast(this, "支付取消");
	}

	private PayConfig.PayType toPayType(String pay){
		// Only "2" selects WeChat Pay. Any other string, for example "1", selects Alipay.
		if(pay.equals("2")){
			return PayConfig.PayType.WechatPay;
		}else{
			return PayConfig.PayType.AliPay;
		}
	}

	public String Bitmap2StrByBase64() {
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.prizes_icon);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The prizes icon is encoded as JPEG at quality 40 before Base64, which keeps the string
		// handed to the page small.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		byte[] bytes = bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

}
