/*
 * Fallback download callback that startDownload uses when none is given. Every progress and result
 * event is ignored, and only a failed download shows a long toast with the
 * update_app_download_failed string.
 */
package com.rentarix.appstore.utils.download;

import android.view.View;
import android.widget.Toast;

import com.rentarix.appstore.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class ToastDownloadCallback extends DownloadCallback {

    public ToastDownloadCallback(View v, DownloadTask t) {
        super(v, t);
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess2(File result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // x.app() supplies the application context, so the toast needs no view or activity.
        Toast.makeText(x.app(), R.string.update_app_download_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex){
    }
}
