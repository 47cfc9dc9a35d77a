/*
 * Plain splash screen that records startup state, syncs a clock offset with the server and then
 * opens MainActivity. setRootView marks the app as running, tracks an open event and seeds the
 * Wi-Fi preferences. initData caches the screen size in AppContext and calls checkServerTime.
 * Every path of that method ends in delayedNavigate(2000), so navigation comes two seconds after
 * the request finishes, or two seconds after start when offline.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.finalteam.okhttpfinal.HttpRequest;

import com.rentarix.appstore.R;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.tools.EventTracker;

public class SplashActivity extends BaseActivity {




    @Override
    public void setRootView() {
        setContentView(R.layout.activity_splash);


        //标记程序正在运行
        SpUtils.putBoolean(AppContext.getAppContext() , "isrunapp" , "runapp" , true);
        //统计开启app的次数
        EventTracker.trackEvent("openapp", ApiUtils.getDeviceId(),"",ApiUtils.getDeviceId());
        //wifi下载权限
        initWifiPreferences();
    }

    @Override
    public void initData() {
        AppContext.screenHeight = ScreenUtil.getScreenHeight();
        AppContext.screenWidth = ScreenUtil.getScreenWidth();
        checkServerTime();
    }


    @Override
    public void onResume() {
        super.onResume();




    }


    /**
     * wifi播放和下载权限
     */
    private void initWifiPreferences(){

        // Seeds the wifidownload and wifiPlay flags with "0" only when no flag has been stored
        // yet, so a value chosen earlier survives later launches.
        SharedPreferences downloadPreferences = AppContext.getAppContext().getSharedPreferences(
                "wifidownload", Activity.MODE_PRIVATE);

        SharedPreferences playPreferences = AppContext.getAppContext().getSharedPreferences(
                "wifiPlay", Activity.MODE_PRIVATE);

        SharedPreferences.Editor downloadEditor = downloadPreferences.edit();
        SharedPreferences.Editor playEditor = playPreferences.edit();



        //判断是否是第一次安装。

        if(downloadPreferences.getString("flag","").equals("")){
            //设置wifi下载保存到默认状态
            downloadEditor.putString("flag","0");//0,1
            downloadEditor.apply();
        }

        if (playPreferences.getString("flag" , "").equals("")){
            //设置wifi播放
            playEditor.putString("flag","0");//0,1
            playEditor.apply();

        }

    }

	private void checkServerTime() {
        //这里做一下网络的判定
        if(NetworkUtils2.isNetworkAvailable()){
            //请求服务器时间
            String url = "http://api.videostore.example/api//api/v1/system/currentTime";
            // Navigation is scheduled from onFinish rather than from onResponse or onErrorCode, so
            // it does not depend on which of those ran.
            HttpRequest.get(url, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onResponse(StringResponse response) {
                //解析数据
                String jsonStr = response.getData();
                if(jsonStr!=null && !jsonStr.isEmpty()){
                    try {
						long serverTime = Long.parseLong(jsonStr);
                        // The offset is server time minus device time in milliseconds. Example:
                        // server 1000500 and device 1000000 store 500, meaning the device clock is
                        // behind. Non-numeric data is logged and no offset is stored.
                        long diff = serverTime - System.currentTimeMillis();
                        SpUtils.putLong(AppContext.getAppContext(),"service","diffTime",diff);

					} catch (Exception e) {
                        e.printStackTrace();
					}
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                delayedNavigate(2000);
            }
        });
        }else{
            //没网就延时两秒后跳转
            delayedNavigate(2000);
        }
    }

    /**
     * @param mills 毫秒数
     */
    public void delayedNavigate(int mills){
        // The Handler uses the calling thread's looper and fires once after mills. isFinishing
        // skips the jump if this activity is already closing, so MainActivity is not opened over a
        // splash that is going away.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!isFinishing()) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, mills);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
