/*
 * Shows a web page in a WebView and exposes this activity to the page's JavaScript as a bridge
 * object, so the page can ask for login, a signed token, user and app ids, sharing, recharge and
 * payment. The load path runs in order: initData reads the intent extras and wires the title-bar
 * buttons, then initWidget calls reportShare, which configures the WebView and its clients and
 * starts the load through dismissSharePopup. The JavaScript calls that open another screen set
 * reloadOnResume, and onRestart and payment success read it to decide whether to reload the page.
 * customView holds any full-screen video view, and the back key checks it before navigating.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.media.UMImage;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.base.ActivityStack;
import com.rentarix.appstore.ui.base.ShareActivity;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DesCrypto;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.PropertiesUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.pay2.PayConfig;
import com.rentarix.appstore.utils.pay2.PayManager;
import com.rentarix.appstore.utils.pay2.PayResultListener;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

/**
 * H5 页面,邀请好友
 */
public class H5InviteWebActivity extends ShareActivity  {
    public static final String JSINTERFACE = "androidObj";
    public static final String BRANCH_URL_EXTRA = "com.rentarix.appstore.BRANCH_URL";
@BindView(R.id.web_container)
    LinearLayout mWebContainer;
    @BindView(R.id.branch_web)
    WebView mBrandWeb;
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;
    /**
     * Replaced in initData by the intent extra before anything is loaded; its host is also
     * compared in shouldOverrideUrlLoading to decide which links stay inside the WebView.
     */
    private String brandUrl =  "http://192.168.1.210/html/brandlist/index.html";
	@BindView(R.id.tv_back)
	TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
	private WebChromeClient chromeClient;
	//全屏播放配置
	@BindView(R.id.video_view) FrameLayout videoFullView;
	/**
	 * Non-null only while a page video is shown full screen; inCustomView reads it, so the back
	 * key leaves full screen first.
	 */
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;

	private String shareTitle;
	private String shareDesc;
	private String shareImageUrl;
	/**
	 * Set to true by toLogin and toRecharge and to false by toPrizesCenter; onRestart and
	 * onPaySuccess reload the page only while it is true.
	 */
	private Boolean reloadOnResume = false;
	private Dialog serviceDialog;
	private boolean reportListPage = false;
   @Override
public void setRootView() {
        setContentView(R.layout.aty_inviate_web);
        StatusBarHelper.fitStatusBar(this, findViewById(R.id.status_bar_fix),true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads without cache or history when the user comes back logged in after a screen that
		// set the flag, so the page shows the new login or balance state.
		if (UserManager.isLogin() && mBrandWeb!= null && reloadOnResume) {
			mBrandWeb.clearCache(true);
			mBrandWeb.clearHistory();
			mBrandWeb.reload();
		}
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		// The report-list mode adds a right title-bar button that opens a dialog whose confirm
		// action copies the string resource to the clipboard.
		reportListPage = intent.getBooleanExtra("isReportListPage",false);
		try {
			brandUrl = intent.getStringExtra(BRANCH_URL_EXTRA);
		} catch (NullPointerException e) {
            e.printStackTrace();
            brandUrl ="<!DOCTYPE html><html><head><title>VR Store</title></head><body>"+"404 Not found.Sorry!"+"</body></html>";
		}
		if (reportListPage) {
			tvRight.setText("客服QQ群");
			tvRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					serviceDialog = DialogFactory.createTelDialog(H5InviteWebActivity.this, "客服QQ号：123456789", "客服工作时间：周一至周五 10:00-18:00", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String qq = getResources().getString(R.string.sevice_qq_text).trim();
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setPrimaryClip(ClipData.newPlainText(null, qq));
							ToastUtils.show("QQ号已复制到粘贴板");

						}
					}, true, "取消", "复制QQ号");
					serviceDialog.show();
				}
			});


		}
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
                finish();
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The WebView is configured and the first URL is loaded here, after initData has already
		// set brandUrl.
		reportShare();
	}

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        v.getId();
    }

	private void reportShare() {
		// Without a network connection only a toast is shown and the WebView gets no settings,
		// clients or URL.
		if (!NetworkUtils2.isConnected()) {
			ToastUtils.show(getString(R.string.common_no_network));
			return;
		}
		chromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles longer than 15 characters are cut, so a 20-character title shows
                // only its first 15 characters in the title bar.
                if (!title.isEmpty()) {
                    if (title.length()>15) {
                        tvTitle.setText(title.substring(0,15));
                    } else {
                        tvTitle.setText(title);
                    }
                }
            }

            @Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// The title bar and WebView are hidden before the duplicate check, so a second
				// request arriving while a view is already shown is refused through its callback
				// and leaves them hidden.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                titlebar.setVisibility(View.GONE);
				mBrandWeb.setVisibility(View.GONE);
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				videoFullView.addView(view);
				customView = view;
				customViewCallback = callback;
				videoFullView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHideCustomView() {
                H5InviteWebActivity.this.titlebar.setVisibility(View.VISIBLE);
				// With no full-screen view there is nothing to restore, but the title bar has
				// already been made visible again.
				if (customView == null) {
					return;
				}
				setFullscreen(true);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				customView.setVisibility(View.GONE);
                videoFullView.removeView(customView);
                customView = null;
                videoFullView.setVisibility(View.GONE);
				customViewCallback.onCustomViewHidden();
				mBrandWeb.setVisibility(View.VISIBLE);
			}

			private void setFullscreen(boolean enabled) {
				// With enabled true the flag value is 0 under the FLAG_FULLSCREEN mask, so
				// setFlags clears full screen; onHideCustomView passes true to leave full-screen
				// mode.
				int flag = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			/**
			 * 加载完成后隐藏加载布局
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The loading overlay is hidden 800 ms after progress reaches 100, and it is never
				// shown again by this class.
				if (newProgress == 100) {
					mLoadinLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadinLayout.setVisibility(View.GONE);
						}
					}, 800);
				}
			}
		};

		WebSettings settings = mBrandWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(false);
		// Together with LOAD_NO_CACHE and the clearCache and clearHistory calls below, every load
		// fetches the page fresh from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		//设置可以支持缩放
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		//自适应屏幕   
		settings.setLoadWithOverviewMode(true);

		mBrandWeb.clearCache(true);
		mBrandWeb.clearHistory();
		// Initial scale 100 is a percentage, so the page starts at its own size before overview
		// mode fits it to the screen.
		mBrandWeb.setInitialScale(100);

		mBrandWeb.addJavascriptInterface(this, JSINTERFACE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Despite its name, this call only loads brandUrl: it hops to a pool thread and then posts
		// loadUrl back to the UI thread.
		dismissSharePopup();
		mBrandWeb.setWebChromeClient(chromeClient);
		mBrandWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				//拦截页面在跳转
				if(url.startsWith("taobao:") || url.startsWith("tbopen:") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(brandUrl).getHost()))
				{
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}else{
					view.loadUrl(url);
					return true;
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});
		mBrandWeb.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Log.i("tag", "url=" + url);
				Log.i("tag", "userAgent=" + userAgent);
				Log.i("tag", "contentDisposition=" + contentDisposition);
				Log.i("tag", "mimetype=" + mimetype);
				Log.i("tag", "contentLength=" + contentLength);
				// Downloads are handed to whatever app handles ACTION_VIEW for the URL; empty URLs
				// are ignored.
				if (!TextUtils.isEmpty(url)) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});
	}
	public boolean inCustomView() {
		return (customView != null);
	}
	public void hideCustomView() {
		// Delegates to the chrome client so that the back key and the page restore the same view
		// state in the same way.
		chromeClient.onHideCustomView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//音量调节
		AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The volume is read before the key is checked, so the +1 and -1 steps below start from
		// the current music-stream level.
		final int currentVolInt  = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back handling takes the first case that applies: leave full-screen video, then go
			// back in page history, and otherwise blank the page and finish with RESULT_CANCELED.
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			if (mBrandWeb!=null) {
				if (mBrandWeb.canGoBack()) {
					mBrandWeb.goBack();
					return true;
				} else {
					mBrandWeb.loadUrl("about:blank");
					mBrandWeb = null;
					setResult(RESULT_CANCELED);
					finish();
				}
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}

		}
		// The volume keys change the level here and then also fall through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			audio.setStreamVolume(AudioManager.STREAM_MUSIC
					, (currentVolInt + 1), AudioManager.FLAG_SHOW_UI);

		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			audio.setStreamVolume(AudioManager.STREAM_MUSIC
					, (currentVolInt - 1), AudioManager.FLAG_SHOW_UI);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void dismissSharePopup() {
		// brandUrl can be null when the extra is missing, and then nothing is loaded.
		if(mBrandWeb != null && brandUrl != null) {
			ThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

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
	public void toLogin() {
		// The flag makes onRestart reload the page after LoginActivity returns, so the page sees
		// the new login.
		reloadOnResume = true;
		ActivityUtils.startActivity(this, LoginActivity.class,0);
	}
	
	@JavascriptInterface
	public String obtainToken(String param) {
		// The returned text has the form "timestamp:signature", where the signature is the hex
		// form of the DES encryption of appId, param and timestamp, each followed by a newline,
		// under the key read from the raw api properties.
		long timestamp = ApiUtils.getTimestamp();
		String appKey = ApiUtils.getAppId();
		Properties properties = PropertiesUtils.loadProperties(getApplicationContext(), R.raw.api);
		String encryptkey = properties.getProperty("encryptkey");
		String signature = null;
		try {
			signature = DesCrypto.bytesToHex(DesCrypto.encryptBytes(appKey + "\n" + param + "\n" + timestamp+"\n", encryptkey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp+":"+signature;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		mWebContainer.removeAllViews();
		if (mBrandWeb != null) {
			mBrandWeb.stopLoading();
			mBrandWeb.removeAllViews();
			mBrandWeb.destroy();
		}
		mWebContainer = null;
		mBrandWeb = null;
		// If no activities remain in the stack after this one, MainActivity is started so the app
		// does not close to nothing.
		if (ActivityStack.getInstance().getActivityCount() == 0) {
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
		}
	}

	@JavascriptInterface
	public void setShareData(String title,String desc,String imgUrl) {
			shareDesc = desc;
			shareTitle = title;
			shareImageUrl = imgUrl;
			startShare();
	}

	public void startShare() {
		// The page's image URL goes in as the share URL.
		setShareUrl(shareImageUrl);
		showSharePopup();
	}


	@Override
	protected String getShareTitle() {
		// When the page has not called setShareData, fixed default text is shared.
		if (shareTitle == null) {
			return "VR世界";
		}
		return shareTitle;
	}


	@Override
	protected String getShareDesc() {
		if (shareDesc == null) {
			return "您的VR世界领路人";
		}
		return shareDesc;
	}

	@Override
	protected UMImage getShareThumb() {
		return super.getShareImage();
	}

	@JavascriptInterface
	public void toPrizesCenter() {
		reloadOnResume = false;
		// JavaScript bridge methods do not run on the UI thread, so the login check and the screen
		// start are posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (UserManager.isLogin()) {
					ActivityUtils.startActivity(H5InviteWebActivity.this,PrizesListActivity.class,0);
				} else {
					toLogin();
				}
			}
		});

	}

	/**
	 * 获取当前用户的ID
     */
	@JavascriptInterface
	public String getUserID(){
		// Logged-out users get an empty string rather than null.
		if (UserManager.isLogin()) {
			return UserManager.getUser().getUser_id();
		}
		return "";
	}

	/**
	 * 获取应用在后台的appId
     */
	@JavascriptInterface
	public String getAppID() {
		return ApiUtils.getAppId();
	}

	/**
	 * 通知网页当前后台的链接地址
     */
	@JavascriptInterface
	public String getUrlInfo() {
		// Both comparisons are between fixed literals that differ, so this method always returns
		// ONLINE.
		if ("http://api.appstore.example/api/".equals("http://dev.api.appstore.example/")) {
			return "DEV";
		}else if ("http://api.appstore.example/api/".equals("http://beta.api.appstore.example/")) {
			return "BATE";
		}else {
			return "ONLINE";
		}
	}

	@JavascriptInterface
	public void backBtnClick() {
		finish();
	}

	@JavascriptInterface
	public void goneLoadingLayout() {
	}

	@JavascriptInterface
	public void toRecharge() {
		// The page reloads after returning from the wallet, or after a payment succeeds, so the
		// new balance shows.
		reloadOnResume = true;
		startActivity(new Intent(this,MyWalletActivity.class));
	}

	@JavascriptInterface
	public String getImgPath(){
		// Base64.DEFAULT output ends with a newline, which trim removes before the string goes to
		// the page.
		return Bitmap2StrByBase64().toString().trim();
	}

	@JavascriptInterface
	public void toRecordPayCoin() {
		MyMissionActivity.markSeen("payvrcoin");
	}

	@JavascriptInterface
	   public void dopay(String pamentid,String amount){
		User user = UserManager.getUser();
		// The second page argument picks the payment channel through parseChannel, not an amount;
		// the product id and the user's fields go into the order.
		PayConfig config = new PayConfig.PayConfigBuilder()
				.withProductId(pamentid)
				.withPayType(parseChannel(amount))
				.withUserId(user.getUser_id())
				.withOrderTitle(user.getTel())
				.withOrderToken(user.getPassword())
				.build();
		// Each result is posted to the UI thread because it shows toasts and may touch the
		// WebView; exceptions there are only printed, and a pending result does nothing.
		PayManager.getInstance(this).pay3(config, new PayResultListener() {
			@Override
			public void onPaySuccess(PayConfig config) {
				H5InviteWebActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							H5InviteWebActivity.this.onPaySuccess();
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onPayPending(PayConfig config) {

			}

			@Override
			public void onPayFailure(PayConfig config, final int errCode) {
				H5InviteWebActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							H5InviteWebActivity.this.onPayFailed(errCode);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onPayCancel(PayConfig config) {
				H5InviteWebActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							H5InviteWebActivity.this.onPayCancel();

						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}
		});

	}
	private void onPaySuccess() {
		// The service is started to refresh the stored user after payment, and the page reloads
		// only if the payment began after toRecharge or toLogin set reloadOnResume.
		startService(new Intent(this,UpdateUserInfoService.class));
		ToastUtils.showWithContext(this,"支付成功");
		if (UserManager.isLogin() && mBrandWeb!= null && reloadOnResume) {
			mBrandWeb.clearCache(true);
			mBrandWeb.clearHistory();
			mBrandWeb.reload();
		}
	}
	private void  onPayCancel() {
		ToastUtils.showWithContext(this,"支付取消");
	}
	private void onPayFailed(int error_code) {
		// 0: 网络错误, 8: 未安装微信, 9: 微信版本过低
		switch (error_code) {
			case 0:
				ToastUtils.showWithContext(this,getString(R.string.network_bad_try_again));
				break;
			case 8:
				ToastUtils.showWithContext(this,getString(R.string.wechat_not_install));
				break;
			case 9:
				ToastUtils.showWithContext(this,getString(R.string.wechat_need_update));
				break;
			// Any other error code gets a generic try-again-later message.
			default:
				ToastUtils.showWithContext(this,getString(R.string.please_pay_again_later));
				break;

		}
	}

	private PayConfig.PayType parseChannel(String channel) {
		// Only the exact string "2" selects WeChat Pay; any other value, including an empty one,
		// falls back to Alipay.
		if(channel.equals("2")){
			return PayConfig.PayType.WechatPay;
		}else{
			return PayConfig.PayType.AliPay;
		}
	}

	public String  Bitmap2StrByBase64() {
		// The bundled prize icon is re-encoded as JPEG at quality 40 on every call, which keeps
		// the Base64 string sent to the page short.
		Bitmap bit= BitmapFactory.decodeResource(getContext().getResources(),R.drawable.prizes_icon);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		//参数：第一个是压缩方式 JPG,第二个是压缩质量，第三个是压缩后数据存放的位置
		bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		byte[] bytes = bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}



}
