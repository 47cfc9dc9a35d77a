/*
 * Forwards playback commands to the IAdPlayer's original* methods and receives that player's
 * events. In init it registers itself with the player for both callback roles. It keeps the
 * callback passed to onPrepared and defers it to onCountComplete while mIsPlayerLoading is true.
 * init must come before any other call. After release, every forwarding method does nothing and
 * both getters return 0.
 */
package com.belsalio.sdk.core.controller.v30;

import android.content.Context;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerController;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;

abstract class AdBasePlayerController implements IAdPlayerController, IAdPlayerEventListener, IAdPlayerOperationHandler {

    protected IAdPlayer mAdPlayer = null;
    protected IAdPlayerUIController mAdPlayerUIController = null;
    protected AdRegister mAdRegister = null;
    protected boolean mIsPlayerLoading = false;
    /**
     * Holds the callback last given to onPrepared; onReset clears it, and running it does not.
     */
    private Runnable mPrepareTask;

    @Override
    public void init(Context context, IAdPlayer adPlayer, IAdPlayerUIController adPlayUIController, AdRegister adRegister) {
        mAdPlayer = adPlayer;
        mAdPlayerUIController = adPlayUIController;
        mAdRegister = adRegister;
        // Passes this controller as both callback arguments, since it implements the listener and
        // the handler interfaces.
        mAdPlayer.originalInit(context, this, this);
    }

    @Override
    public void release() {
        // Only the player and the UI controller are dropped; mAdRegister and any saved prepare
        // task stay set.
        mAdPlayer = null;
        mAdPlayerUIController = null;
    }

    @Override
    public void onPrepare(String url) {
        Lg.d("AdBasePlayerController , onPrepare()");
        if (mAdPlayer != null) {
            mAdPlayer.originalPrepare(url);
        }
    }

    @Override
    public void onPositionChanged(int newPosition) {
    }

    /**
     * The position argument is ignored, so this behaves like the no-argument onStart.
     */
    @Override
    public void onStart(int position) {
        if (mAdPlayer != null) {
            mAdPlayer.originalStart();
        }
    }

    @Override
    public void onStart() {
        if (mAdPlayer != null) {
            mAdPlayer.originalStart();
        }
    }

    @Override
    public void onPause() {
        if (mAdPlayer != null) {
            mAdPlayer.originalPause();
        }
    }

    @Override
    public void onStop() {
        if (mAdPlayer != null) {
            mAdPlayer.originalStop();
        }
    }

    @Override
    public void onSeek(int seekTime) {
        if (mAdPlayer != null) {
            mAdPlayer.originalSeek(seekTime);
        }
    }

    @Override
    public int getDuration() {
        if (mAdPlayer != null) {
            return mAdPlayer.originalGetDuration();
        }
        // Returns 0 when there is no player, which callers cannot tell apart from a real zero
        // duration.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mAdPlayer != null) {
            return mAdPlayer.originalGetCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onReset() {
        if (mAdPlayer != null) {
            mAdPlayer.originalReset();
        }
        // Clearing the task keeps a later onCountComplete from running a callback that belongs to
        // the media before the reset.
        mPrepareTask = null;
    }

    @Override
    public void onPrepared(Runnable action) {
        Lg.d("AdBasePlayerController , onPrepared() , mIsPlayerLoading = " + mIsPlayerLoading);

        // 保存任务；加载中时延后到 onCountComplete() 执行
        mPrepareTask = action;
        // With loading true the task is only stored and waits for onCountComplete; with loading
        // false it runs now and also stays stored.
        if (action != null && !mIsPlayerLoading) {
            action.run();
        }
    }

    /**
     * 执行已保存的 Prepared 任务
     */
    public void onCountComplete() {
        Lg.d("AdBasePlayerController , onCountComplete()");
        // The task is not cleared after it runs, so calling this twice runs it twice.
        if (mPrepareTask != null) {
            mPrepareTask.run();
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        // Returning false leaves the error unhandled at this level; subclasses may override this.
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(Runnable action) {
        // A null action falls back to telling the UI that the loading ad has ended.
        if (action != null) {
            action.run();
        } else {
            notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_END));
        }
    }

    protected void notifyAdEvent(AdEvent adEvent) {
        // Before init or after release there is no UI controller, so the event is silently
        // dropped.
        if (mAdPlayerUIController != null) {
            mAdPlayerUIController.onAdEvent(adEvent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        return false;
    }
}
