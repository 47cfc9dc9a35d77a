/*
 * Start-up wiring for the app's libraries. initSdks runs the setup in a fixed order: the database
 * and storage paths come first, because initImageLoader reads imageCachePath. It then configures
 * the HTTP client and logging switches, registers the push services and installs the notification
 * click handler. The class also owns a lazily built video proxy cache and can rebuild the image
 * loader when the storage root moves. Everything reaches the Application through AppContext's
 * static accessors, so nothing here can run before AppContext.attachBaseContext has set them.
 */
package com.rentarix.appstore.global;

import okhttp3.Headers;
import okhttp3.Interceptor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.finalteam.okhttpfinal.Part;
import cn.jpush.android.api.JPushInterface;

import com.danikula.videocache.HttpProxyCacheServer;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.vo.sdk.VPlay;
import com.rentarix.appstore.R;
import com.rentarix.appstore.service.DemoIntentService;
import com.rentarix.appstore.service.DemoPushService;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.utils.DatabaseHelper;
import com.rentarix.appstore.utils.DebugLog;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.SpConfigUtils;
import com.rentarix.appstore.utils.SpUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AppInitializer {
    /**
     * 键值对文件名
     */
    public static String prefsName = "bright_sp";
    /**
     * Single instance returned by getInstance; it holds the lazily created video cache.
     */
    private static AppInitializer instance;
    private HttpProxyCacheServer videoCache;

    private AppInitializer() {

    }


    /**
     * Creates the single initializer lazily and takes the class lock only while instance is still
     * null.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared proxy server. It is built on the first call and stored on the singleton,
     * so later calls reuse the same server.
     */
    public static HttpProxyCacheServer getVideoCache() {
        AppInitializer vodCacheManager = getInstance();
        HttpProxyCacheServer videoCache = vodCacheManager.videoCache;
        if (videoCache == null) {
            videoCache = vodCacheManager.createVideoCache();
            vodCacheManager.videoCache = videoCache;
        }
        return videoCache;
    }

    private HttpProxyCacheServer createVideoCache() {
        // The proxy disk cache is capped at 50 * 1024 * 1024 bytes, that is 50 MB of video data.
        return new HttpProxyCacheServer.Builder(AppContext.getInstance())
                .maxCacheSize(50 * 1024L * 1024L)
                .build();
    }

    /**
     * 默认显示用图片等
     */
    public static void initImageLoader() {
        // 默认图片显示配置
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.color.transparent)
                .showImageOnFail(R.color.transparent)
                .showImageOnLoading(R.color.transparent).cacheInMemory(true)
                .cacheOnDisk(true).build();
        // folderPath  缓存目录, 存在SD卡，文件名生成策略，默认的缓存大小(无限)
        File folderPath = new File(StoragePaths.imageCachePath);
        // The MD5 generator is wrapped by the anonymous generator below, so file names are hashed
        // from the URI after its auth_key query has been removed.
        FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        final FileNameGenerator finalInstance = fileNameGenerator;
        // 去掉 auth_key 参数后再生成文件名
        fileNameGenerator = new FileNameGenerator() {

            @Override
            public String generate(String imageUri) {
                // Splitting on "?auth_key=" keeps only the text before it, so
                // "img/a.jpg?auth_key=k1" and "img/a.jpg?auth_key=k2" both hash "img/a.jpg" and
                // share one cache file. A URI without that text passes through unchanged.
                imageUri = imageUri.split("[?]auth_key=")[0];
                return finalInstance.generate(imageUri);
            }
        };
        // The unlimited cache is kept only as the fallback if building the LRU cache throws.
        DiskCache diskCache = new UnlimitedDiskCache(folderPath);
        try {
            // max_cache_volume_lru 使用 LRU 算法的最大缓存容量
            long max_cache_volume_lru = 512 * 1024 * 1024l;
            // The LRU cache is bounded at 512 * 1024 * 1024 bytes (512 MB) and uses the
            // auth_key-stripping names. folderPath comes from imageCachePath at call time, so
            // initSavePath must already have run.
            diskCache = new LruDiskCache(folderPath, fileNameGenerator, max_cache_volume_lru);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 配置 ImageLoader 配置信息
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppContext.getInstance())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())     // 使用弱引用的内存缓存
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(10)
                .diskCacheFileCount(200)
                .diskCache(diskCache)
                .defaultDisplayImageOptions(defaultOptions).build();

        // Installs the configuration into the global ImageLoader that the rest of the app loads
        // images through.
        ImageLoader.getInstance().init(config);

    }

    /**
     * 销毁 ImageLoader 然后重新配置
     */
    public static void resetImageLoader() {
        // destroy drops the current configuration so that the following init can apply the current
        // imageCachePath, as needed after changeSavePath moves the root.
        ImageLoader.getInstance().destroy();
        initImageLoader();
    }

    public void initSdks() {
        VPlay.GetInstance().initApp(AppContext.getInstance());

        DatabaseHelper.initDatabase(AppContext.getInstance());

        // The stored flag chooses the secondary SD card (true) or primary external storage
        // (false). It defaults to false when never saved and is passed straight to
        // StoragePaths.initSavePath.
        boolean isExternalSdCard = (Boolean) SpConfigUtils.get(AppContext.getInstance(), "isExternalSdCard", false);

        //初始化存储路径
        StoragePaths.initSavePath(AppContext.getInstance(), isExternalSdCard);


        Config.DEBUG = false;// 友盟分享 log 打印开关
        //友盟登录初始化
        initSocialPlatforms();

        //okHttpFinal 网络请求配置
        initHttpClient();

        //xutils  初始化设置
        x.Ext.init(AppContext.getInstance());
        x.Ext.setDebug(false); // 输出debug日志

        // 自定义输出log 日志开关
        DebugLog.setDebug(false);
        DebugLog.setLogEnabled(false);
        Logger2.setDebugEnabled(false);
        DatabaseHelper.setDatabaseDebug(false);

        //ImageLoader 初始化
        initImageLoader();

        //友盟消息推送
        PushAgent mPushAgent = PushAgent.getInstance(AppContext.getInstance());

        mPushAgent.setDebugMode(false);


        //清空键值对文件
        SpUtils.clear(AppContext.getAppContext(), prefsName);

        // 获取通知信息
        UmengNotificationClickHandler messageHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom-action notifications carry navigation fields in msg.extra. A missing key
                // leaves its id at 0 or its text at null, and a null msg or extra does nothing.
                if (null != msg && null != msg.extra) {
                    int mediaTypeId = 0;
                    int programTypeId = 0;
                    int refId = 0;
                    String mTitle = null;
                    String url = null;
                    for (Map.Entry<String, String> item : msg.extra.entrySet()) {
                        String name = item.getKey();
                        // Maps page_type to mediaTypeId, programTypeId to itself, page_id to
                        // refId, and mTitle and open_url to the title and url. Other keys are
                        // ignored, and numeric keys are parsed with Integer.valueOf.
                        if (name.equals("page_type"))
                            mediaTypeId = Integer.valueOf(item.getValue());
                        else if (name.equals("programTypeId"))
                            programTypeId = Integer.valueOf(item.getValue());
                        else if (name.equals("page_id"))
                            refId = Integer.valueOf(item.getValue());
                        else if (name.equals("mTitle"))
                            mTitle = item.getValue();
                        else if(name.equals("open_url")){
                            url = item.getValue();
                        }
                    }
                    RecommendNavigator.handlePush(context, mediaTypeId, programTypeId, refId, mTitle,url);
                }
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                // Starts the activity whose class name is in msg.activity. A null or blank name
                // returns without doing anything.
                if (null == msg.activity || TextUtils.isEmpty(msg.activity.trim()))
                    return;
                Intent intent = new Intent();
                intent.setClassName(context, msg.activity.trim());
                // NEW_TASK is required because the callback's context is not guaranteed to be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // 打开链接
            @Override
            public void openUrl(Context context, UMessage msg) {
                if (null == msg.url || TextUtils.isEmpty(msg.url.trim()))
                    return;
                // Opens the notification URL in H5InviteWebActivity, passing it under the
                // BRANCH_URL extra. A null or blank URL is ignored above.
                Intent intent=new Intent(context, H5InviteWebActivity.class);
                intent.putExtra("com.rentarix.appstore.BRANCH_URL",msg.url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        mPushAgent.setNotificationClickHandler(messageHandler);


        // Registration only logs its result: the device token on success, or both failure strings
        // otherwise.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Logger2.logInfo("device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger2.logInfo( "register failed: " + s + " " + s1);
            }
        });

        //小米推送
        if(isMainProcess()){
            // Push registration happens only when isMainProcess confirms this is the process named
            // after the package.
            MiPushClient.registerPush(AppContext.getInstance(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }

        //极光推送
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(false);
        // Initialised against the Application instance after its debug logging is switched off.
        JPushInterface.init(AppContext.getInstance());

        //个推

        // 初始化个推的sdk， 如果没有执行此步，则获取不到个推的cid
        PushManager.getInstance().initialize(AppContext.getAppContext(), DemoPushService.class);
        // 注册intentservice 后可选: 设置PushIntentService接口实现类来接收透传消息
        PushManager.getInstance().registerPushIntentService(AppContext.getAppContext(), DemoIntentService.class);
    }

    /**
     * 判断当前进程名，如果与当前App同名，则为当前进程，其余为次要进程。
     */
    private boolean isMainProcess(){

        // Looks for the entry whose pid equals this process. It is the main process when that
        // entry's name equals the package name, so a process named "package:sub" returns false.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) AppContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String mainProcessName = AppContext.getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if(info.pid == myPid && mainProcessName.equals(info.processName) ) {
                return true;
            }
        }
        return false;
    }

    public void initSocialPlatforms(){
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");

         //微信平台
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public void initHttpClient(){
        // Empty common parameters, headers and interceptors, so requests get no extra fields by
        // default.
        List<Part> commenParams = new ArrayList<>();
        Headers commenHeads = new Headers.Builder().build();
        List<Interceptor> interceptors = new ArrayList<>();

        // Timeout 8000, with the library's own debug log switched off.
        OkHttpFinalConfiguration.Builder hcBuilder = new OkHttpFinalConfiguration.Builder()
                .setCommenParams(commenParams)                  //  请求的共有参数
                .setCommenHeaders(commenHeads)                  // 设置公共头
                .setTimeout(8000)                               // 设置超时时间
                .setInterceptors(interceptors)                  // 设置拦截器
                .setDebug(false);                               // okHttp默认的Log开关
        OkHttpFinal okHttpFinal = OkHttpFinal.getInstance();
        // Installs the configuration into the OkHttpFinal singleton used by later requests.
        okHttpFinal.init(hcBuilder.build());

    }

    /**
     * System.gc only asks the VM to collect; it does not guarantee that memory is freed.
     */
    public void runGc(){
        //回收内存
        System.gc();
    }
}
