/*
 * Abstract listener for download lifecycle events that holds the DownloadTask the events concern;
 * subclasses read and replace that task and turn the six events into their own updates.
 */
package com.rentarix.appstore.utils.download;

import android.view.View;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public abstract class DownloadCallback {
    /**
     * May be null at first; subclasses fill it in later by looking the task up by file name.
     */
    protected DownloadTask task;

    public DownloadCallback(View adapterView, DownloadTask baseDownloadInfo) {
        this.task = baseDownloadInfo;
        // Runs xUtils view injection on this object against adapterView; both handlers here pass
        // null.
        x.view().inject(this, adapterView);
    }

    public final DownloadTask getTask() {
        return task;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public abstract void onWaiting();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess2(File file);

    public abstract void onStarted();

    public abstract void onError(Throwable ex, boolean b);

    public abstract void onCancelled(Callback.CancelledException cex);
}
