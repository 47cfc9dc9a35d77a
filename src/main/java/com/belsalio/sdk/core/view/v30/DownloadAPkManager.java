/*
 * Downloads an APK over HTTP into the app's private files directory on a worker thread, then
 * starts the system package installer for it on the main thread. startDownload uses mIsDownloading
 * so that only one download runs at a time. It starts a thread that calls download, clears the
 * flag, and on success posts install to the main-looper handler. download streams the body in 8 KB
 * chunks and posts a percentage to the optional listener. install calls the listener's onFinish
 * before it fires an ACTION_VIEW intent for the file.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.belsalio.sdk.core.Utils.v30.Lg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告应用下载：下载到应用私有目录的 apkName，完成后调起系统安装
 */
public class DownloadAPkManager {
    private final Context mContext;
    private final String mApkName;
    private final String mAppName;
    /**
     * Bound to the main looper so that progress callbacks and install run on the UI thread,
     * although download runs on the worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownloadListener mListener;
    /**
     * True from startDownload until the worker thread returns from download, whether it succeeded
     * or failed; while it is true, startDownload returns at once.
     */
    private boolean mIsDownloading = false;

    /**
     * apkName is the file name under getFilesDir(); appName is used only in the toast text.
     */
    public DownloadAPkManager(Context context, String apkName, String appName) {
        mContext = context;
        mApkName = apkName;
        mAppName = appName;
    }

    void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    /** 同一时间只下载一次，下载中重复调用不再发起 */
    public void startDownload(final String url) {
        if (mIsDownloading) {
            return;
        }
        mIsDownloading = true;
        // Toast.makeText needs a thread with a Looper, such as the main thread, so startDownload
        // must be called from one.
        Toast.makeText(mContext, "正在下载 " + mAppName, Toast.LENGTH_SHORT).show();
        new Thread("DownloadAPkManager") {
            @Override
            public void run() {
                // FileOutputStream truncates any earlier file with this name, so a new download
                // replaces it.
                final File apk = new File(mContext.getFilesDir(), mApkName);
                boolean ok = download(url, apk);
                // Cleared on failure too, so a failed download can be started again; it is cleared
                // before install is posted.
                mIsDownloading = false;
                if (ok) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                        }
                    });
                }
            }
        }.start();
    }

    private boolean download(String url, File apk) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200 fails the download before the file is created.
            if (conn.getResponseCode() != 200) {
                Lg.e("DownloadAPkManager , download() , http " + conn.getResponseCode() + " , url = " + url);
                return false;
            }
            // getContentLength returns -1 when the size is unknown; total > 0 is then false, so no
            // progress is reported, but the download still completes.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int len;
            long done = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (mListener != null && total > 0) {
                    // done is a long, so done * 100 does not overflow. Example: with total =
                    // 65536, after the first 8192 bytes the result is 819200 / 65536 = 12,
                    // truncated from 12.5.
                    final int percent = (int) (done * 100 / total);
                    // One Runnable is posted for each chunk, so the listener can receive the same
                    // percent several times.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onProgress(percent);
                        }
                    });
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            return true;
        } catch (Exception e) {
            // Any exception, such as a bad URL, a timeout or an I/O error, becomes false, and
            // startDownload then skips install.
            Lg.e("DownloadAPkManager , download() , " + e);
            return false;
        }
    }

    private void install(File apk) {
        Lg.d("DownloadAPkManager , install() , " + apk);
        // onFinish runs on the main thread before the installer is started.
        if (mListener != null) {
            mListener.onFinish(apk);
        }
        // On API 24 and later, FileProvider.getUriForFile with authority packageName +
        // ".fileprovider" throws IllegalArgumentException if that provider's configured paths do
        // not cover the files directory.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 7.0 起安装器读不到私有目录的 file:// 地址，经 FileProvider 授权读取
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    /**
     * onProgress receives percentages from 0 to 100 on the main thread; onFinish receives the
     * downloaded file just before the installer starts.
     */
    interface DownloadListener {
        void onProgress(int percent);

        void onFinish(File apk);
    }
}
