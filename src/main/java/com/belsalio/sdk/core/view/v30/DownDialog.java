/*
 * Shows a dialog with a 0 to 100 horizontal progress bar while DownloadAPkManager fetches the APK.
 * The manager's main-thread callbacks update the bar and dismiss the dialog just before the
 * install screen opens.
 */
package com.belsalio.sdk.core.view.v30;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

import java.io.File;

/**
 * 下载对话框：显示应用名与下载进度，下载完成后关闭并调起安装
 */
public class DownDialog {
    private final String mUrl;
    private final AlertDialog mDialog;
    private final ProgressBar mProgressBar;
    private final DownloadAPkManager mAPkManager;

    public DownDialog(Activity activity, String url, String apkName, String title) {
        mUrl = url;
        mProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // Created here but shown only by start().
        mDialog = new AlertDialog.Builder(activity).setTitle(title).setView(mProgressBar).create();
        mAPkManager = new DownloadAPkManager(activity, apkName, title);
        mAPkManager.setDownloadListener(new DownloadAPkManager.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                mProgressBar.setProgress(percent);
            }

            @Override
            public void onFinish(File apk) {
                // Called only after a successful download; a failure leaves the dialog open.
                mDialog.dismiss();
            }
        });
    }

    public void start() {
        mDialog.show();
        // show() comes first so progress has a visible bar. A repeated start during a download
        // re-shows the dialog, but the manager ignores the second download.
        mAPkManager.startDownload(mUrl);
    }
}
