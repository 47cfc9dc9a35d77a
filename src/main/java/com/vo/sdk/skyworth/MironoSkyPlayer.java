/*
 * Plays a media item through an ad SDK that sits on top of the base media player. Callers pass
 * either media ids, which a background task turns into a play url and ad XML through the auth
 * manager, or ready ad XML; both end up with the SDK's operation handler. The SDK drives the real
 * player through the inner IAdPlayer, whose calls reach the superclass through private su_
 * helpers. The proxy listener sends each base player event to the SDK's event listener when
 * present, then to the caller's listener. init must come first: the handler and event listener are
 * set only when the SDK calls originalInit, and until then the public controls do nothing or
 * return 0 or false.
 */
package com.vo.sdk.skyworth;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AdParser;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.tianci.framework.player.kernel.SkyMediaPlayer;
import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;

public class MironoSkyPlayer extends SkyMediaPlayer{
    private static final String EPG_AUTH_INTERFACE_VERSION = "";
    private static final String EPG_PLAY_URL_VERSION = "";
    /**
     * Set by originalInit and cleared by release. The public playback controls all go through it
     * and become no-ops while it is null.
     */
    private IAdPlayerOperationHandler m_IMironoAdOperationHandler = null;
    /**
     * Set together with the handler. When present, it gets base player events and also decides
     * when the caller's onPrepared and onCompletion run, because it is handed those calls as
     * tasks.
     */
    private IAdPlayerEventListener m_IMironoAdEventListener = null;
    private SkyAbstractPlayerListener m_skyPlayListener = null;
    private ISkyPreviewListener m_skyPreviewListener = null;
    /**
     * Preview state of the most recently parsed source, written in su_originalPrepare and passed
     * to m_skyPreviewListener once the player is prepared.
     */
    private boolean mIsPreview = false;
    private int mPreviewTime = 0;
    /**
     * Request parameters of the current source. setPlayData writes them on the calling thread, and
     * GetUrlTask reads them again on every pass of its loop in the background.
     */
    private String mMid = null;
    private String mSid = null;
    private String mFid = null;
    private String mPid = null;
    private String mPtype = null;
    private String mDownUrl = null;
    private String mMtype = null;
    private String mAdCache = null;
    private String mIspid = null;
    private String mCoderate = null;
    private String mMediumtype = null;
    private String mEpgid = null;
    private String mCpid = null;
    private String mCdnType = null;
    private String mAdversion = null;
    private String mStoreType = null;
    private String mAdurl = null;
    private String mPlayUrlVersion = null;
    private String mAuthInterfaceVersion = null;
    private String mIs3rd = null;
    private String mTracker = null;
    private String mBkeUrl = null;
    private String mDataType = null;
    private String mProto = null;
    private String mResourceId = null;
    private GetUrlTask mGetUrlTask = null;
    /**
     * True from onPreExecute until the task returns, posts its result or is cancelled.
     * startGetUrlTask checks it so that only one task runs at a time.
     */
    private boolean isGetUrlTaskRunning = false;

    /**
     * Handed to the base player by su_originalInit. Each event goes first to the SDK event
     * listener, if any, and then to the caller's listener.
     */
    private SkyAbstractPlayerListener mProxyPlayerListener = new SkyAbstractPlayerListener(){

        @Override
        public void onSeekComplete() {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onSeekComplete");
            if(m_skyPlayListener != null){
                m_skyPlayListener.onSeekComplete();
            }
        }

        @Override
        public void onPrepared() {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onPrepared");
            // The caller's onPrepared and the preview report are wrapped in one task so the SDK
            // listener can choose when to run it. Without an SDK listener, the task runs at once.
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    if(m_skyPlayListener != null){
                        m_skyPlayListener.onPrepared();
                    }

                    if(m_skyPreviewListener != null){
                        m_skyPreviewListener.isPreview(mIsPreview, mPreviewTime);   
                    }
                }
            };
            if(m_IMironoAdEventListener != null){
                m_IMironoAdEventListener.onPrepared(task);
            }else{
                task.run();
            }

        }

        @Override
        public void onInitDone(boolean bSuccess) {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onInitDone");
            if(m_skyPlayListener != null){
                m_skyPlayListener.onInitDone(bSuccess);
            }
        }

        @Override
        public void onInfo(SkyPlayerParameter.SkyPlayerInfo infoStatus, String extendedInfo) {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onInfo");
            if(m_IMironoAdEventListener != null){
                // States other than buffering start and end keep their raw enum ordinal as the
                // code. The SDK gets the ordinal again as the second argument, so a state with
                // ordinal 3 arrives as onInfo(3, 3).
                int what = infoStatus.ordinal();
                // map buffering states to the media player info codes
                if(infoStatus.ordinal() == SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START.ordinal()){
                    what = MediaPlayer.MEDIA_INFO_BUFFERING_START;
                }else if(infoStatus.ordinal() == SkyPlayerParameter.SkyPlayerInfo.BUFFERING_END.ordinal()){
                    what = MediaPlayer.MEDIA_INFO_BUFFERING_END;
                }
                m_IMironoAdEventListener.onInfo(what, infoStatus.ordinal());         
            }
            if(m_skyPlayListener != null){
                m_skyPlayListener.onInfo(infoStatus, extendedInfo);
            }
        }

        @Override
        public void onError(SkyPlayerParameter.SkyPlayerError errorStatus) {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onError");
            if(m_IMironoAdEventListener != null){
                // The SDK gets the error ordinal in both arguments. The caller still gets the
                // original enum value.
                m_IMironoAdEventListener.onError(errorStatus.ordinal(), errorStatus.ordinal());
            }
            if(m_skyPlayListener != null){
                m_skyPlayListener.onError(errorStatus);
            }
        }

        @Override
        public void onCompletion() {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onCompletion");
            // Handled the same way as onPrepared: the caller's onCompletion runs when the SDK
            // listener runs the task, or immediately if there is no SDK listener.
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    if(m_skyPlayListener != null){
                        m_skyPlayListener.onCompletion();
                    }
                }
            };
            if(m_IMironoAdEventListener != null){
                m_IMironoAdEventListener.onCompletion(task);
            }else{
                task.run();
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            LogUtil.d("MironoSkyPlayer--->mProxyPlayerListener--->onBufferingUpdate");
            if(m_skyPlayListener != null){
                m_skyPlayListener.onBufferingUpdate(percent);
            }
        }

    };

    /**
     * Handed to the SDK in init. Each original call goes to a su_ helper that calls the
     * superclass, so the SDK reaches the base player directly instead of looping back through this
     * class's handler-routed start, pause and seek.
     */
    private IAdPlayer mMironoAdPlayer = new IAdPlayer() {

        @Override
        public void originalSeek(int pos) {
            su_originalSeek(pos);
        }

        @Override
        public void originalStop() {
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalStop-->");
            su_originalStop();
        }

        @Override
        public void originalReset() {
            //do nothing
        }

        @Override
        public void originalStart() {
            su_originalStart();
        }

        @Override
        public void originalPause() {
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPause-->");
            su_originalPause();
        }

        @Override
        public int originalGetDuration() {
            return su_originalGetDuration();
        }

        @Override
        public int originalGetCurrentPosition() {
            return su_originalGetCurrentPosition();
        }

        @Override
        public boolean isAutoPushCurrentPosition() {           
            return false; //push position by self
        }

        @Override
        public void originalInit(Context context,
                IAdPlayerOperationHandler handler, IAdPlayerEventListener listener) {
            // The SDK's handler and listener are stored before the base player is initialised with
            // the proxy listener, so the proxy listener can forward to the SDK from the first
            // callback.
            m_IMironoAdOperationHandler = handler;
            m_IMironoAdEventListener = listener;
            su_originalInit(context, mProxyPlayerListener);
        }

        @Override
        public void originalPrepare(String urlString) {
            su_originalPrepare(urlString);
        }

    };

    /**
     * Listeners are stored before the ad SDK is set up with mMironoAdPlayer, so they are already in
     * place for any callback that follows.
     */
    public void init(Context context, IAdPlayerUIController controller, SkyAbstractPlayerListener skyPlayListener, ISkyPreviewListener skyPreviewListener){       
        LogUtil.d("MironoSkyPlayer--->init--->");
        m_skyPlayListener = skyPlayListener;
        m_skyPreviewListener = skyPreviewListener;
        
        VAdSDK.getInstance().initEpgPlayerAd(context, mMironoAdPlayer, controller);
    }

    /**
     * Key presses go to the SDK handler. Without a handler this returns false, leaving the key to
     * the caller.
     */
    public boolean onKeyDown(int keyCode){
        LogUtil.d("MironoSkyPlayer--->init--->keyCode--->" + keyCode);
        if(m_IMironoAdOperationHandler != null){
            return m_IMironoAdOperationHandler.onKeyDown(keyCode);
        }
        return false;
    }

    /**
     * 设置数据源
     * 
     * @param adxml
     *            广告xml信息（完整的）
     * 
     * @return void
     */
    public void loadMironoSrc(String adxml) {
        Lg.d("loadMironoSrc/" + adxml);
        // This overload skips GetUrlTask entirely: the given XML goes straight to the handler, as
        // if it had already been resolved.
        if (m_IMironoAdOperationHandler != null) {           
            m_IMironoAdOperationHandler.onPrepare(adxml);
        }
    }

    public void loadMironoSrc(String mid, String sid, String fid,
            String downUrl, String mtype) {
        // Passes no product id or type, so GetUrlTask will run a play check to look them up.
        loadMironoSrc(mid, sid, fid, null, null, downUrl, mtype);
    }

    /**
     * 设置数据源
     * 
     * @param mid
     *            媒资id/媒资code
     * 
     * @param sid
     *            集数id
     * 
     * @param fid
     *            清晰度
     * 
     * @param pid
     *            产品id
     * 
     * @param playtype
     *            产品类型
     * 
     * @param downUrl
     *            下载信息
     * 
     * @param mtype
     *            资源分类
     * 
     * @return void
     */
    public void loadMironoSrc(String mid, String sid,
            String fid, String pid, String playtype, String downUrl,
            String mtype) {
        Lg.d("loadMironoSrc-->mid-->" + mid);
        Lg.d("loadMironoSrc-->sid-->" + sid);
        Lg.d("loadMironoSrc-->fid-->" + fid);
        Lg.d("loadMironoSrc-->pid-->" + pid);
        Lg.d("loadMironoSrc-->playtype-->" + playtype);
        Lg.d("loadMironoSrc-->downUrl-->" + downUrl);
        Lg.d("loadMironoSrc-->mtype-->" + mtype);
        
        String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("loadMironoSrc-->adversion-->" + adversion);
        // The ad request url is built only from mid, fid and mtype; the third argument is passed
        // as empty.
        String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "", mtype);
        LogUtil.d("loadMironoSrc-->adurl-->" + adurl);
        // All fields are written before startGetUrlTask. A task that is already running then sees
        // the new mid, sid or fid when it checks its loop condition. Parameters not known here are
        // stored as null or empty.
        setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, null, null, null, null, null, null, null, adversion, null, adurl, EPG_PLAY_URL_VERSION, EPG_AUTH_INTERFACE_VERSION, "", "", "", "", "", "");
        startGetUrlTask();
    }
    
    private void setPlayData(String mid, String sid,
            String fid, String pid, String ptype, String downUrl,
            String mtype, String adCache, String ispid, String coderate, String mediumtype, String epgid,
            String cpid, String cdnType, String adversion, String storeType,
            String adurl, String playUrlVersion, String authInterfaceVersion,
            String is3rd, String tracker, String bkeUrl, String dataType,
            String proto, String resourceId){
        mMid = mid;
        mSid = sid;
        mFid = fid;
        mPid = pid;
        mPtype = ptype;
        mDownUrl = downUrl;
        mMtype = mtype;
        mAdCache = adCache;
        mIspid = ispid;
        mCoderate = coderate;
        mMediumtype = mediumtype;
        mEpgid = epgid;
        mCpid = cpid;
        mCdnType = cdnType;
        mAdversion = adversion;
        mStoreType = storeType;
        mAdurl = adurl;
        mPlayUrlVersion = playUrlVersion;
        mAuthInterfaceVersion = authInterfaceVersion;
        mIs3rd = is3rd;
        mTracker = tracker;
        mBkeUrl = bkeUrl;
        mDataType = dataType;
        mProto = proto;
        mResourceId = resourceId;
    }

    private void startGetUrlTask() {
        // When a task is already running, no second task starts. The running loop instead notices
        // the updated fields and fetches again.
        if (!isGetUrlTaskRunning) {   
            mGetUrlTask = new GetUrlTask();
            mGetUrlTask.execute();
        }
    }
    
    /**
     * 开始播放并接收播放全屏回收的seekto位置
     * 
     * @param msec
     *            毫秒为单位
     */
    public void start(int msec) {
        Lg.i("MironoSkyPlayer/onStart/position/" + msec);
        // The handler gets the resume position in milliseconds.
        if (m_IMironoAdOperationHandler != null) {
            m_IMironoAdOperationHandler.onStart(msec);
        }
    }
    
    public int getCurrentPosition(){
        if (m_IMironoAdOperationHandler != null) 
            return m_IMironoAdOperationHandler.getCurrentPosition();
        
        return 0;       
    }
    
    public int getDuration(){
        if (m_IMironoAdOperationHandler != null) 
            return m_IMironoAdOperationHandler.getDuration();
        
        return 0;       
    }
    
    public void seek(int msec) {   
        if (m_IMironoAdOperationHandler != null) {
            m_IMironoAdOperationHandler.onSeek(msec);
        }
    }
    
    public void start(){
        Lg.i("MironoSkyPlayer/onStart/");
        if (m_IMironoAdOperationHandler != null) {
                m_IMironoAdOperationHandler.onStart();
        }
    }
    
    public boolean stop() {
        LogUtil.d("MironoSkyPlayer--->stop--->");
        if (m_IMironoAdOperationHandler != null) {
            // The handler is stopped and then reset. The method returns true whether or not a
            // handler exists.
            m_IMironoAdOperationHandler.onStop();
            m_IMironoAdOperationHandler.onReset();
        }
        return true;
    }

    public void pause(){
        LogUtil.d("MironoSkyPlayer--->pause--->");
        // isPlaying is the base player's state. Pausing while not playing only logs a warning.
        if (isPlaying()) {
            if (m_IMironoAdOperationHandler != null) 
                m_IMironoAdOperationHandler.onPause();
        } else {
            Lg.w("you called pause, but the player is not playing now, do nothing !");
        }
    
    }
    /**
     * Deliberately ignored. Sources are loaded through loadMironoSrc.
     */
    public void load(String urlString){
        Lg.e("Error: the method do nothing now, please call loadMironoXmlSrc(String xmlSrc) !");
    }

    /**
     * 释放播放器
     */
    public boolean release() {
        LogUtil.d("MironoSkyPlayer--->release--->");
        // The SDK references are dropped first, so proxy listener callbacks raised during the
        // release no longer reach the SDK. Then the SDK's player ad and the base player are
        // released.
        m_IMironoAdOperationHandler = null;
        m_IMironoAdEventListener = null;
        VAdSDK.getInstance().releasePlayerAd();
        return super.release();
    }

    /**
     * Resolves the play url and ad XML off the UI thread. Its inputs are read from the outer
     * fields, not from execute arguments.
     */
    private class GetUrlTask extends AsyncTask<String, Integer, Ad> {

        @Override
        protected void onPreExecute() {
            LogUtil.d("GetUrlTask-->onPreExecute");
            isGetUrlTaskRunning = true;
        }

        @Override
        protected Ad doInBackground(String... arg0) {
            LogUtil.d("GetUrlTask-->doInBackground");
            isGetUrlTaskRunning = true;
            // The local proxy must be running, because su_originalPrepare sends urls that don't
            // start with "http:" through it.
            if (!ProxyManager.GetInstance().isProxyRunning()) {
                ProxyManager.GetInstance().startProxy();
            }

            // These first copies are overwritten at the start of each loop pass.
            String mid = mMid;
            String sid = mSid;
            String fid = mFid;
            String pid = mPid;
            String ptype = mPtype;
            String downUrl = mDownUrl;
            String mtype = mMtype;
            String adCache = mAdCache;
            String ispid = mIspid;
            String coderate = mCoderate;
            String mediumtype = mMediumtype;
            String epgid = mEpgid;
            String cpid = mCpid;
            String cdnType = mCdnType;
            String adversion = mAdversion;
            String storeType = mStoreType;
            String adurl = mAdurl;
            String playUrlVersion = mPlayUrlVersion;
            String authInterfaceVersion = mAuthInterfaceVersion;
            String is3rd = mIs3rd;
            String tracker = mTracker;
            String bkeUrl = mBkeUrl;
            String dataType = mDataType;
            String proto = mProto;
            String resourceId = mResourceId;
            Ad ad = null;
            // repeat until the requested mid, sid and fid are still the current ones
            do{
                mid = mMid;
                sid = mSid;
                fid = mFid;
                pid = mPid;
                ptype = mPtype;
                downUrl = mDownUrl;
                mtype = mMtype;
                adCache = mAdCache;
                ispid = mIspid;
                coderate = mCoderate;
                mediumtype = mMediumtype;
                epgid = mEpgid;
                cpid = mCpid;
                cdnType = mCdnType;
                adversion = mAdversion;
                storeType = mStoreType;
                adurl = mAdurl;
                playUrlVersion = mPlayUrlVersion;
                authInterfaceVersion = mAuthInterfaceVersion;
                is3rd = mIs3rd;
                tracker = mTracker;
                bkeUrl = mBkeUrl;
                dataType = mDataType;
                proto = mProto;
                resourceId = mResourceId;
                // With no product id, a play check looks up the current product. If it finds none,
                // pid and ptype keep their earlier values.
                if(TextUtils.isEmpty(pid)){
                  //playcheck
                    LogUtil.d("GetUrlTask--->pid is null start playcheck");
                    PlayInfo playInfo = PlayManager.GetInstance().getPlayInfo(mid, fid, sid, mtype, null, null);
                    if(playInfo != null && playInfo.getCurrentProduct() != null){
                        pid = playInfo.getCurrentProduct().getPid();
                        LogUtil.d("GetUrlTask--->get pid--->" + pid);
                        ptype = playInfo.getCurrentProduct().getPtype();
                        LogUtil.d("GetUrlTask--->get ptype--->" + ptype);
                    }
                }
              //getplayurl            
                LogUtil.d("GetUrlTask--->start getplayurl");
                ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid, ptype, downUrl, mtype, adCache, ispid, coderate, mediumtype, epgid, cpid, cdnType, adversion, storeType, adurl, playUrlVersion, authInterfaceVersion, is3rd, tracker, bkeUrl, dataType, proto, resourceId, "", "", "");  
                LogUtil.d("GetUrlTask-->fid-->" + fid);
                LogUtil.d("GetUrlTask-->mFid-->" + mFid);
            }while(!fid.equals(mFid) || !TextUtils.equals(mid, mMid) || !TextUtils.equals(sid, mSid));
            isGetUrlTaskRunning = false;
            return ad;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtil.d("GetUrlTask-->onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Ad result) {
            LogUtil.d("GetUrlTask-->onPostExecute");
            isGetUrlTaskRunning = false;
            // Success means a non-null result with status "0" or a non-empty play url; its ad XML
            // then goes to the handler. Anything else, including null, reports NO_PLAY_URL to the
            // caller's listener.
            if(result != null && ("0".equals(result.getStatus()) || !TextUtils.isEmpty(result.getPlayUrl()))){
                if(m_IMironoAdOperationHandler != null){
                    m_IMironoAdOperationHandler.onPrepare(result.getAdxml());
                }
            }else{
                if(m_skyPlayListener != null){
                    m_skyPlayListener.onError(SkyPlayerParameter.SkyPlayerError.NO_PLAY_URL);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Clearing the flag lets the next startGetUrlTask start a fresh task.
            isGetUrlTaskRunning = false;
            LogUtil.d("GetUrlTask-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }

    }

    private void su_originalSeek(int pos) {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalSeek-->pos--->" + pos);
        super.seek(pos);
    }

    private void su_originalStop() {
        // The SDK's stop is mapped to a full release of the base player, not just a stop.
        super.release();
    }

    private void su_originalInit(Context context,
            SkyAbstractPlayerListener listener) {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalInit-->");
        // Base player initialisation with the proxy listener, so its events reach both the SDK and
        // the caller.
        init(context, listener);
    }

    private void su_originalPrepare(String urlString) {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->xmlSrc-->" + urlString);
        // The string given to originalPrepare is ad XML, not a url. It is parsed here for the play
        // url and the preview settings.
        AdParser adParser = new AdParser(urlString);     
        adParser.parser();
        Ad ad = adParser.getAd();
        // Preview applies only when the flag is non-null and not "0" and the preview time is
        // non-empty and not "0". Otherwise both preview values reset, so nothing carries over from the previous
        // source.
        if(ad != null && !"0".equals(ad.getPriview()) && ad.getPriview() != null && !TextUtils.isEmpty(ad.getPriviewTime()) && !"0".equals(ad.getPriviewTime())){
            mIsPreview = true;
            // The preview time must be a decimal integer string for parseInt, for example "30"
            // gives 30.
            mPreviewTime = Integer.parseInt(ad.getPriviewTime());
        }else{
            mIsPreview = false;
            mPreviewTime = 0;
        }
        if(ad != null && !TextUtils.isEmpty(ad.getPlayUrl())){
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->ad.getPlayUrl()-->" + ad.getPlayUrl());
            String playUrl = ad.getPlayUrl();
            // non-http urls are played through the local proxy
            if(!playUrl.startsWith("http:")){
                playUrl = "http://" + "127.0.0.1" + ":" + ProxyManager.GetInstance().getProxyPort() + "/"
                        + "play" + "?" + "url=" + "'" + ad.getPlayUrl()+"'" + "&" + "authport" + "="
                        + AuthManager.GetInstance().getAuthPort();
            }
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->playUrl-->" + playUrl);
            super.load(playUrl);
        }else{
            // With no play url, nothing is loaded and no error is reported from here.
            LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalPrepare-->ad is null or ad.getPlayUrl is null-->");
        }
    }

    private void su_originalStart() {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->originalStart-->");
        super.start();
    }

    private void su_originalPause() {
        super.pause();
    }

    private int su_originalGetDuration() {
        return super.getDuration();
    }

    private int su_originalGetCurrentPosition() {
        LogUtil.d("MironoSkyPlayer--->mMironoAdPlayer--->su_originalGetCurrentPosition-->getPlayerState--->" + getPlayerState());
        // While the base player is only prepared, the reported position is 0 rather than the base
        // player's value.
        if(getPlayerState() == SkyPlayerParameter.SkyPlayerState.STATE_PREPARED){
            return 0;
        }
        return super.getCurrentPosition();

    }

}
