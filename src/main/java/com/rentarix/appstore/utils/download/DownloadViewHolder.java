/*
 * Sits between an xUtils file request and the screen: each request callback first records the new
 * state on the shared DownloadTask and writes it through DownloadManager2.updateInfo, then
 * forwards the event to whichever DownloadCallback is current. switchViewHolder moves the same
 * task onto a new callback and is refused once cancel or onFinished has run.
 * setDownloadFileManager and setCancelable should be called before the request starts; without
 * them progress is not saved and cancel only sets the flag.
 */
package com.rentarix.appstore.utils.download;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

import java.io.File;

/**
 * 一个下载请求的回调：先把状态、进度和文件大小写进任务并保存到数据库，再转给界面的 DownloadCallback。
 * 界面可以随时换一个 DownloadCallback（switchViewHolder）；请求取消后不能再换。
 */
public class DownloadViewHolder implements Callback.ProgressCallback<File>, Callback.Cancelable {

    private DownloadCallback callback;
    private DownloadTask task;
    private DownloadManager2 downloadManager;
    private Callback.Cancelable cancelable;
    private boolean cancelled;

    public DownloadViewHolder(DownloadCallback callback) {
        this.callback = callback;
        this.task = callback.getTask();
    }

    /**
     * @return false 表示请求已取消，调用方应重新开始下载
     */
    public boolean switchViewHolder(DownloadCallback newCallback) {
        // Checked and set under the same lock that cancel and onFinished use, so a callback swap
        // cannot overlap the moment the holder is marked cancelled.
        synchronized (this) {
            if (cancelled) {
                return false;
            }
            newCallback.setTask(task);
            this.callback = newCallback;
            return true;
        }
    }

    public void setDownloadFileManager(DownloadManager2 downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void cancel() {
        synchronized (this) {
            cancelled = true;
        }
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    private void save() {
        if (downloadManager == null) {
            return;
        }
        // A failed database write is printed and swallowed, so the screen is still told about the
        // event.
        try {
            downloadManager.updateInfo(task);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWaiting() {
        task.setState(DownloadState.WAITING);
        save();
        callback.onWaiting();
    }

    @Override
    public void onStarted() {
        task.setState(DownloadState.STARTED);
        save();
        callback.onStarted();
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Updates that are not part of an active transfer are ignored. Progress is a whole
        // percentage: total 2000 and current 500 give 500 * 100 / 2000 = 25, and a total of 0 or
        // less gives 0 instead of dividing by zero.
        if (isDownloading) {
            task.setState(DownloadState.STARTED);
            task.setFileLength(total);
            task.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
            save();
            callback.onLoading(total, current);
        }
    }

    @Override
    public void onSuccess(File result) {
        task.setState(DownloadState.FINISHED);
        task.setProgress(100);
        if (result != null) {
            task.setFileLength(result.length());
        }
        save();
        callback.onSuccess2(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        task.setState(DownloadState.ERROR);
        save();
        callback.onError(ex, isOnCallback);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        task.setState(DownloadState.STOPPED);
        save();
        callback.onCancelled(cex);
    }

    @Override
    public void onFinished() {
        // Because the flag is also set when the request ends normally, a later switchViewHolder is
        // refused even after a completed download.
        synchronized (this) {
            cancelled = true;
        }
    }
}
