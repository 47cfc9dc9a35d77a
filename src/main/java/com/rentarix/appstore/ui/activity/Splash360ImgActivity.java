/*
 * Shows a panoramic splash image and decides how the user moves on to MainActivity. initData runs
 * the pending-log upload on a pool thread, then loads the panorama on the UI thread from the
 * cached .img360/startpic.png file or, failing that, from the bundled asset. It then sends three
 * independent requests: requestStartPicture refreshes or deletes that cached file, while
 * requestSystemConfig and requestDeviceArea store a game-hide flag and a VIP-menu flag in shared
 * preferences. Launch state is compared with stored preferences before they are overwritten, and
 * the result picks between an automatic three-second exit and a four-second reveal of btn_govr.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.PictureData;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.response.SystemConfigResponse;
import com.rentarix.appstore.response.VipMenuResponse;
import com.rentarix.appstore.service.UpdatePushIdService;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.utils.DateUtils;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.LogUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Splash360ImgActivity extends BaseActivity {
    @BindView(R.id.vr_pan_view)
    VrPanoramaView   vr_pan_view;
    @BindView(R.id.btn_govr)
    Button btn_govr;
    @BindView(R.id.splash_tv)
    TextView splash_tv;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_splash_360);
    }

    @Override
    public void initData() {
        super.initData();
        // uploadPendingLogs runs on the pool thread. The panorama is posted back with
        // runOnUiThread because view calls belong on the UI thread, and loading starts only after
        // the upload call returns.
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                LogUploader.uploadPendingLogs();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream is = null;
                        // If the asset cannot be opened, is stays null and decodeStream yields no
                        // bitmap, so the fallback passed on is null.
                        try {
                            is = getAssets().open("andes_icon.jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Decoded before the cache is checked, so one fallback serves both a
                        // missing cached file and a failed read of it.
                        Bitmap lbitmap = BitmapFactory.decodeStream(is);

                        // This is the same path that saveStartPicture writes and
                        // requestStartPicture deletes. Whatever file exists at this moment is
                        // shown, and the request started below changes it only in the background.
                        File logDir = new File(Environment.getExternalStorageDirectory(),".img360");
                        File logFile = new File(logDir, "startpic.png");
                        if(logFile.exists()){
                            //有图片，显示
                            try {
                                FileInputStream fis = new FileInputStream(logFile);
                                Bitmap bmp = BitmapFactory.decodeStream(fis);
                                showPanorama(bmp);
                                fis.close();
                            }catch (Exception e2){
                                // Any exception while opening or decoding the cached file falls
                                // back to the bundled asset image.
                                showPanorama(lbitmap);
                                e2.printStackTrace();
                            }

                        }else{
                            //没有图片，显示默认图片
                            showPanorama(lbitmap);

                        }

                    }
                });

            }
        });
        //更新pushid
        Intent intent = new Intent(AppContext.getInstance(), UpdatePushIdService.class);
        AppContext.getInstance().startService(intent);
        requestSystemConfig();
        //请求设备区域，确认是否显示vip菜单选项
        requestDeviceArea();
        // Defaults apply when nothing is stored yet: isFirst is true and local_versioncode is 0.
        boolean isFirst = SpUtils.getBoolean2(this, "appstart", "first_open", true);
        int versionCode = DateUtils.getVersionCode(this);
        int local_versioncode = SpUtils.getInt2(this, "app360imgstart", "versioncode", 0);

        // A repeat launch needs both an earlier open and an unchanged version. Example: first_open
        // false with stored 12 and installed 12 waits 3000 ms with btn_govr invisible, then opens
        // MainActivity. Installed 13 after an upgrade instead fades btn_govr in over 4000 ms and
        // waits for a tap.
        if(!isFirst && local_versioncode == versionCode){
            animateSplash(btn_govr,3000,true);
        }else{
            animateSplash(btn_govr,4000,false);
        }
        // Starts MainActivity without finishing this activity, unlike the automatic path in
        // animateSplash.
        btn_govr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Splash360ImgActivity.this, MainActivity.class);
                Splash360ImgActivity.this.startActivity(intent);

            }
        });
        // Written only after the comparison above. This launch is therefore judged on the previous
        // values, and the next launch sees first_open false and the current version code.
        SpUtils.putBoolean(this,"appstart","first_open",false);
        SpUtils.putBoolean(this,"app360imgstart","first_open",true);
        SpUtils.putInt(this,"app360imgstart","versioncode", DateUtils.getVersionCode(this));//保存当前的versioncode
        // Runs on every launch; the result alters only the cached file, not the panorama already
        // loaded above.
        requestStartPicture();//请求图片，每次请求图片

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Pauses rendering before shutdown; any exception is only logged, so teardown
			// continues.
			vr_pan_view.pauseRendering();
			vr_pan_view.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Disables the widget's stereo, fullscreen and info buttons and its touch tracking, so the
     * panorama cannot be moved by touch or switched into another mode, then loads the bitmap with
     * the given options. The listener adds only error logging under the imglog tag; the other
     * callbacks keep their default behaviour.
     */
    private void showPanorama(Bitmap mBitmap) {
        VrPanoramaView.Options mOption = null;
        mOption = new VrPanoramaView.Options();
        vr_pan_view.setStereoModeButtonEnabled(false);
        vr_pan_view.setFullscreenButtonEnabled(false);
        vr_pan_view.setInfoButtonEnabled(false);
        vr_pan_view.setTouchTrackingEnabled(false);
        mOption.inputType = 1;
        vr_pan_view.setEventListener(new VrPanoramaEventListener() {
            @Override
            public void onDisplayModeChanged(int newDisplayMode) {
                super.onDisplayModeChanged(newDisplayMode);
            }

            @Override
            public void onLoadError(String errorMessage) {
                super.onLoadError(errorMessage);
                Logger2.logInfoWithTag("imglog","error:"+errorMessage);
            }

            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();

            }

            @Override
            public void onClick() {
                super.onClick();

            }
        });

        vr_pan_view.loadImageFromBitmap(mBitmap, mOption);

    }

    /**
     * Uses an alpha animation lasting mills ms on view as a timer. With toMain true it animates
     * from 0 to 0, so the view stays invisible, and at the end it opens MainActivity and finishes
     * this activity. With false it fades from 0 to 1 and then marks the view VISIBLE. A null view
     * or a negative mills returns at once, so neither navigation nor reveal happens.
     */
    public void animateSplash(final View view,int mills,final boolean toMain){
        if(view == null || mills <0){
            return;
        }else{
            AlphaAnimation aa = null;
            if(toMain){
                aa = new AlphaAnimation(0.0f,0.0f);
            }else{
                aa = new AlphaAnimation(0.0f,1.0f);
            }

            aa.setDuration(mills);
            // Keeps the end alpha after the animation, so in the 0-to-0 case the button stays
            // transparent until the activity closes.
            aa.setFillAfter(true);
            aa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(toMain){
                        Intent intent = new Intent();
                        intent.setClass(Splash360ImgActivity.this, MainActivity.class);
                        Splash360ImgActivity.this.startActivity(intent);
                        Splash360ImgActivity.this.finish();
                    }else{
                        view.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(aa);
        }
    }

    /**
     * 请求启动图片：有图片地址则下载并保存到本地，没有则删除本地保存的图片
     */
    private void requestStartPicture() {
        // Offline, the cached picture is left exactly as it is.
        if(!NetworkUtils2.isNetworkAvailable()){//没有网
            return;
        }

        RequestParams params = createRequestParams("getstartpicture");

        final User user = UserManager.getCurrentUser();
        // user_id is always sent, as an empty value when there is no current user.
        if(user!=null){
            params.addFormDataPart("user_id",user.getUser_id());
        }else{
            //需要userid
            params.addFormDataPart("user_id","");
        }
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getstartpicture", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                // Code 2000 is the only success path. Any other code is logged with its message,
                // and the cache stays untouched.
                if(response.getCode() == 2000){
                    try {
                        PictureData pictureData = JsonUtils.fromJson2(response.getData(), PictureData.class);
                        if(pictureData!=null){

                            String path = pictureData.getIcon();
                            // No icon path means no start picture: the cached file is deleted, so
                            // later launches fall back to the bundled asset.
                            if(path==null || path.isEmpty()){
                                File logDir = new File(Environment.getExternalStorageDirectory(),".img360");
                                File logFile = new File(logDir, "startpic.png");
                                try {
                                    if(logFile.exists()){
                                        FileUtils.deleteFile(logFile.getPath());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }else{
                                // The download is asynchronous and only a non-null bitmap is
                                // saved. Because the failure callbacks are not overridden, a
                                // failed download keeps the previous cached file.
                                ImageLoader.getInstance().loadImage(pictureData.getIcon(), new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        if(loadedImage!=null){
                                            saveStartPicture(loadedImage);
                                        }
                                    }
                                });

                            }



                        }
                    } catch (Exception e) {
                        // Parse errors are logged and leave the cache unchanged.
                        e.printStackTrace();
                    }
                }else{
                    //记录错误信息
                    Logger2.logError(response.getMsg()+response.getCode());
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
            }
        });
    }

    /**
     * Creates .img360 if needed and overwrites startpic.png with the bitmap as PNG, which is
     * lossless, so the quality argument of 100 has no effect. The bitmap is recycled after a
     * successful write, so the caller must not draw it afterwards. On any exception the error is
     * only logged.
     */
    public void saveStartPicture(Bitmap mBitmap){
        File picDir = new File(Environment.getExternalStorageDirectory(),".img360");
        if(!picDir.exists()){
            picDir.mkdir();
        }
        File logFile = new File(picDir, "startpic.png");
        try {
            FileOutputStream fos = new FileOutputStream(logFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG , 100 , fos);
            fos.flush();
            fos.close();
            mBitmap.recycle();
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Stores "1" only when the request succeeds with code 2000 and getCheck is true. No network,
     * another code or a request error all store "0".
     */
    private void requestSystemConfig(){
        if(!NetworkUtils2.isNetworkAvailable()){//没有网
            saveGameHideFlag(false);
            return;
        }
        final String url = "http://api.videostore.example/api//api/v1/android/androidsystemconfig";
        RequestParams params = createRequestParams("androidsystemconfig");
        HttpRequest.get(url, params,new ApiResponseCallback<SystemConfigResponse>() {
            @Override
            public void onResponse(SystemConfigResponse response) {
                if(response.getCode() == 2000){
                    if(response.getData().getCheck()){
                        saveGameHideFlag(true);
                    }else{
                        saveGameHideFlag(false);
                    }
                }else{
                    saveGameHideFlag(false);
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                saveGameHideFlag(false);
            }
        });
    }

    /**
     * 判断VIP菜单是否显示方法
     */
    private void requestDeviceArea() {
        // Stores true only for code 2000 with is_show true. No network, another code or a request
        // error all store false.
        if (!NetworkUtils2.isNetworkAvailable()) {//没有网，默认为false
            saveVipMenuFlag(false);
            return;
        }

        final String url = "http://api.videostore.example/api//api/v1/system/getdevicearea";
        RequestParams params = createRequestParams("getdevicearea");
        // user_id is added only when the user is logged in and a current user exists. Otherwise it
        // is left out, unlike requestStartPicture, which sends it empty.
        if(UserManager.isLoggedIn()){
            if(UserManager.getCurrentUser()!=null){
                params.addFormDataPart("user_id",UserManager.getCurrentUser().getUser_id());
            }
        }
        HttpRequest.get(url, params,new ApiResponseCallback<VipMenuResponse>() {
            @Override
            public void onResponse(VipMenuResponse response) {
                if(response.getCode() == 2000){
                    boolean is_show = response.getData().is_show();
                        saveVipMenuFlag(is_show);
                }else{//其他，默认为false
                    saveVipMenuFlag(false);
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                saveVipMenuFlag(false);
            }
        });
    }

    /**
     * 是否隐藏游戏标示
     */
    public void saveGameHideFlag(boolean isHide){

        // Kept under gameHideCode/flag as the strings "1" for hide and "0" for show, rather than
        // as a boolean.
        if (isHide){//是否显示游戏页面
            SpUtils.putString(Splash360ImgActivity.this , "gameHideCode" , "flag" , "1");//1:隐藏游戏页
        }else {
            SpUtils.putString(Splash360ImgActivity.this , "gameHideCode" , "flag" , "0");//0:不隐藏游戏页
        }
    }


    /**
     * VIP菜单是否显示标示
     */
    public void saveVipMenuFlag(boolean isShow){
        // Both branches write the same key, so the stored value simply equals isShow.
        if (isShow){//显示VIP菜单
            SpUtils.putBoolean(Splash360ImgActivity.this , "showVipMenu" , "isShowVipMenu" , true);
        }else {//不显示VIP菜单
            SpUtils.putBoolean(Splash360ImgActivity.this , "showVipMenu" , "isShowVipMenu" , false );
        }

    }
}
