/*
 * Plays ad streams through the LeCloud SDK inside the AdPlayer framework, using a live or an
 * on-demand video view depending on the ad. su_originalPrepare creates or reuses a view of the
 * needed type, stores that view's media player in mPlayer, adds the view to mMironoMediaPlayer and
 * hands it a parameter bundle. The start, pause, seek, stop and reset hooks then act on mPlayer
 * when it exists, and otherwise fall back to the view. SDK state callbacks arrive through
 * mVideoViewListener and are turned by handlePlayerEvent into the base class's notify calls and ad
 * listener calls. The isConnected flag is cleared when completion arrives without a network, and
 * it is checked on each duration query so that playback can be retried once the network returns.
 */
package com.mirono.player.lib.core.letv;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;

public class NewLePlayer extends AdPlayer
{
    /**
     * Taken from the current video view and set back to null whenever the view is replaced, so the
     * next prepare fetches the player that belongs to the new view; every hook checks it for null.
     */
    private IPlayer mPlayer     = null;
    private IMediaDataVideoView videoView   = null;
    /**
     * Set by each su_originalPrepare from the ad. While it is true, seeks are ignored and both
     * duration and position read as 0.
     */
    private boolean isLive       = false;
    /**
     * Starts true. It is cleared only when completion arrives while the network is down, and it is
     * set again only in su_originalGetDuration, just before a retry is issued.
     */
    private boolean isConnected  = true;
	
    /**
     * Every SDK state event goes to both handlers in turn. The listener is attached to each newly
     * created view and again in su_originalInit.
     */
    VideoViewListener mVideoViewListener = new VideoViewListener() {
		
		@Override
		public void onStateResult(int event, Bundle bundle) {
			handlePlayerEvent(event, bundle);
			handleLiveEvent(event, bundle);
		}
	};
    
    @Override
    public void initPlayer(MironoMediaPlayer xmlPlayer, Context context,
            MironoMediaPlayerListener listener, IPlayReport iPlayReport)
    {
        LogUtil.d("NewLePlayer-->initPlayer");
        initMediaPlayer(context);
        
        super.initPlayer(xmlPlayer, context, listener, iPlayReport);
    }
    
    @Override
    public int getVideoHeight()
    {
        LogUtil.d("NewLePlayer->getVideoHeight");
        // Before any ad has been prepared, mPlayer is null, so both size getters return 0.
        int ret = 0;
        if(mPlayer != null)
            ret = mPlayer.getVideoHeight();
        return ret;
    }

    @Override
    public int getVideoWidth()
    {
        LogUtil.d("NewLePlayer->getVideoWidth");
        int ret = 0;
        if(mPlayer != null)
            ret = mPlayer.getVideoWidth();
        return ret;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume)
    {
        LogUtil.d("NewLePlayer->setVolume");
        if(mPlayer != null)
            mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLooping(boolean isLoop)
    {
    }

    @Override
    protected void su_originalSeek(int seekTime)
    {
        LogUtil.d("NewLePlayer->su_originalSeek");
        
        // For live streams the seek is dropped without any notification, so no seek-complete event
        // follows.
        if(mPlayer != null)
            if(!isLive)
                mPlayer.seekTo(seekTime);
    }
    

    @Override
    protected void su_originalStop()
    {
        LogUtil.d("NewLePlayer->su_originalStop");
        
        if(mPlayer != null)
        {
            mPlayer.stop();
        }
    }

    @Override
    protected void su_originalInit(Context context)
    {
        LogUtil.d("NewLePlayer->su_originalInit");
        // On the first init no view exists yet, so nothing is registered here; views created later
        // in su_originalPrepare get the listener at creation.
        if(videoView != null)
            videoView.setVideoViewListener(mVideoViewListener);
    }

    @Override
    protected void su_originalPrepare(Ad ad)
    {
        LogUtil.d("NewLePlayer->su_originalPrepare");
        Bundle bundle;
        // Only the exact string "2" selects the live branch. Any other value, including null,
        // prepares the ad as on-demand.
        if("2".equals(ad.getIsLiveShow()))
        {
            isLive = true;
            // The view and player are created when no view of the needed type exists and reused
            // for later ads of the same type.
            if(!(videoView instanceof CPActionLiveVideoView))
            {
                videoView = new CPActionLiveVideoView(mContext);
                videoView.setVideoViewListener(mVideoViewListener);
                // Clearing the player forces the check below to fetch the player from the new view
                // instead of keeping the old view's player.
                mPlayer = null;
            }
            if(mPlayer == null)
                mPlayer = ((CPActionLiveVideoView)videoView).getMediaPlayer();
            // The live bundle is built from lefid, a false flag, lep and leuu, in that order.
            bundle = LetvParamsUtils.setActionLiveParams(// 
                    ad.getLefid(), //
                    false, //
                            ad.getLep(), //
                            ad.getLeuu());
        }
        else
        {
            isLive = false;
            if(!(videoView instanceof CPVodVideoView))
            {
                videoView = new CPVodVideoView(mContext);
                videoView.setVideoViewListener(mVideoViewListener);
                mPlayer = null;
            }
            if(mPlayer == null)
                mPlayer = ((CPVodVideoView)videoView).getMediaPlayer();
            // The on-demand bundle passes leuu, lefid, three empty strings and lep.
            bundle = LetvParamsUtils.setVodParams(// 
                    ad.getLeuu(), // 
                    ad.getLefid(), //
                            "", //
                            "", //
                            "", //
                            ad.getLep());
        }
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The view is added to the host at full size on every prepare, before setDataSource is
        // called on it.
        mMironoMediaPlayer.addView((View)videoView, lp);
        
        videoView.setDataSource(bundle);
        
    }

    @Override
    protected void su_originalStart()
    {
        LogUtil.d("NewLePlayer->su_originalStart");
        // Falls back to the view's own onStart only when no player could be taken from the view.
        if(mPlayer != null)
            mPlayer.start();
        else
        {
            if(videoView != null)
            {
                videoView.onStart();
            }
        }
    }

    @Override
    protected void su_originalPause()
    {
        LogUtil.d("NewLePlayer->su_originalPause");
        
        if(mPlayer != null)
            mPlayer.pause();
        else
        {
            if(videoView != null)
            {
                videoView.onPause();
            }
        }
    }
    
    @Override
    protected void su_originalReset()
    {
        LogUtil.d("NewLePlayer->su_originalReset");
        
        // Without a player, reset stops and releases the whole view rather than only resetting
        // playback.
        if(mPlayer != null)
            mPlayer.reset();
        else
        {
            if(videoView != null)
            {
                videoView.stopAndRelease();
            }
        }
    }
    
    @Override
    protected int su_originalGetDuration()
    {
        LogUtil.d("NewLePlayer->su_originalGetDuration, mPlayer " + ((mPlayer == null)?"= null":"!= null"));
        long ret = 0;
        // Live streams and an absent view both report 0. The long result is cast to int on return,
        // so only durations that fit in an int come through unchanged.
        if(videoView != null && !isLive)
        {
            if(mPlayer != null)
            {
                ret = mPlayer.getDuration();
                LogUtil.d("NewLePlayer->su_originalGetDuration, mPlayer, duration = " + ret);
            }
            else
            {
                ret = videoView.getDuration();
                LogUtil.d("NewLePlayer->su_originalGetDuration, duration = " + ret);
            }
        }
        // 断网后网络恢复时重新请求播放
        if(!isConnected)
        {
            if(NetUtil.isNetWorkAvailable(mContext))
            {
                if(mPlayer != null)
                {
                    LogUtil.d("NewLePlayer->su_originalGetDuration, 断网后恢复，重新请求播放...");
                    isConnected = true;
                    ((BaseMediaPlayer)mPlayer).clearDataSource();
                    mPlayer.retry();
                }
                else
                    LogUtil.d("NewLePlayer->su_originalGetDuration, 断网后恢复，但是mediaplayer为空");
            }
        }
        return (int)ret;
    }

    @Override
    protected int su_originalGetCurrentPosition()
    {
        LogUtil.d("NewLePlayer->su_originalGetCurrentPosition, mPlayer " + ((mPlayer == null)?"= null":"!= null"));
        long ret = 0;
        // Uses the same rules as the duration query: live or no view gives 0, and the player is
        // preferred over the view.
        if(videoView != null && !isLive)
        {
            if(mPlayer != null)
            {
                ret = mPlayer.getCurrentPosition();
                LogUtil.d("NewLePlayer->su_originalGetDuration, mPlayer, currentPosition = " + ret);
            }
            else
            {
                ret = videoView.getCurrentPosition();
                LogUtil.d("NewLePlayer->su_originalGetCurrentPosition, currentPosition = " + ret);
            }
        }
        return (int)ret;
    }

    @Override
    public void recycle()
    {
    }

    @Override
    protected boolean isLive()
    {
        // Reflects the branch chosen by the most recent su_originalPrepare and is false before any
        // prepare.
        return isLive;
    }
    
    private void handlePlayerEvent(int event, Bundle bundle)
    {
        switch (event)
        {
            case 201: // PLAY_BUFFERING
                LogUtil.d("NewPlayer, PLAY_BUFFERING");
                break;
            case 202: // PLAY_COMPLETION
                // A completion event without a network is treated as a dropped stream, not as the
                // real end. Nothing is notified; only isConnected is cleared, so the duration
                // check can retry later.
                if (NetUtil.isNetWorkAvailable(mContext))
                {
                    LogUtil.d("NewPlayer, PLAY_COMPLETION, connected");
                    // Notifies completion and then resets mPreviewTime to 0. The runnable is
                    // handed to the ad event listener when one is set, and otherwise runs at once.
                    Runnable runnable = new Runnable() 
                    {  
                        @Override
                        public void run() 
                        {
                            notifyOnCompletion();
                            mPreviewTime = 0;
                        }
                    };
                    if(mMironoAdEventListener != null)
                        mMironoAdEventListener.onCompletion(runnable);
                    else
                        runnable.run();
                }
                else
                {
                    isConnected = false;
                    LogUtil.d("NewPlayer, PLAY_COMPLETION, disconnected");
                }
                break;
            case 206: // PLAY_INFO
                int code = bundle.getInt("status_code");
                LogUtil.d("NewPlayer, PLAY_INFO, code = " + code);
                // Only status codes 500004 and 500005 are forwarded, as Android buffering start
                // and buffering end, to both the ad listener and the base listeners. Any other
                // code is only logged.
                if(code == 500004)
                {
                    if(mMironoAdEventListener != null)
                        mMironoAdEventListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, MediaPlayer.MEDIA_INFO_BUFFERING_START);
                    notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, MediaPlayer.MEDIA_INFO_BUFFERING_START);
                }
                else if(code == 500005)
                {
                    if(mMironoAdEventListener != null)
                        mMironoAdEventListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, MediaPlayer.MEDIA_INFO_BUFFERING_END);
                    notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, MediaPlayer.MEDIA_INFO_BUFFERING_END);
                }
                break;
            case 209: // PLAY_SEEK_COMPLETE
                LogUtil.d("NewPlayer, PLAY_SEEK_COMPLETE");
                notifyOnSeekComplete();
                break;
            case 207: // PLAY_LOADINGSTART
                LogUtil.d("NewPlayer, PLAY_LOADINGSTART");
                break;
            case 205: // PLAY_ERROR
                LogUtil.d("NewPlayer, PLAY_ERROR");
                // The SDK error code is passed as both arguments. The status is set to Error
                // before the listeners are told.
                int errorCode = bundle.getInt("errorCode");
                if(mMironoAdEventListener != null)
                    mMironoAdEventListener.onError(errorCode, errorCode);
                mCurrentStatus = com.mirono.player.lib.core.interfaces.IPlayer.Status.Error;
                notifyOnError(errorCode, errorCode);
                break;
            case 208: // PLAY_PREPARED
                LogUtil.d("NewPlayer, PLAY_PREPARED");
                // The status becomes Prepared at once, even when the ad listener delays running
                // notifyOnPrepared.
                mCurrentStatus = com.mirono.player.lib.core.interfaces.IPlayer.Status.Prepared;
                Runnable runnable = new Runnable() 
                {  
                    @Override
                    public void run() 
                    {
                        notifyOnPrepared();
                    }
                };
                if(mMironoAdEventListener != null)
                    mMironoAdEventListener.onPrepared(runnable);
                else
                    runnable.run();
                break;
            case 210: // video size event
                // 设置显示模式并在竖屏尺寸时更新视频大小
                if(videoView != null)
                {
                    ISurfaceView surfaceView = null;
                    // Only the two known view types give a surface. With any other view type, the
                    // event changes nothing.
                    if(videoView instanceof CPActionLiveVideoView)
                    {
                        surfaceView = ((CPActionLiveVideoView)videoView).getSurfaceView();
                    }
                    else if(videoView instanceof CPVodVideoView)
                    {
                        surfaceView = ((CPVodVideoView)videoView).getSurfaceView();
                    }
                    
                    if(surfaceView != null && (Object) surfaceView instanceof BaseSurfaceView)
                    {
                        BaseSurfaceView basesurfaceView = (BaseSurfaceView) (Object) surfaceView;
                        basesurfaceView.setDisplayMode(1);
                        int width=bundle.getInt("width");
                        int height=bundle.getInt("height");
                        LogUtil.d("NewLePlayer->handlePlayerEvent, width = " + width + 
                                ", height = " + height);
                        // The surface is resized only for portrait or square frames: 720x1280 is
                        // resized, while 1920x1080 only gets the display mode set.
                        if(width <= height)   
                            basesurfaceView.onVideoSizeChanged(width, height);
                    }
                }
                break;
        }
    }
    
    private void handleLiveEvent(int event, Bundle bundle)
    {
    }
    
    private void initMediaPlayer(Context context)
    {
    }
    
}
