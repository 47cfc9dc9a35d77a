/*
 * download starts a thread that streams the HTTP body into the .tmp file, checks its length
 * against Content-Length, and renames it to the final name. Every listener call is wrapped in a
 * Runnable and posted to a main-looper Handler, so the listener never runs on the download thread.
 * Each failure path posts failed once and returns, and finally always closes the streams and
 * removes the .tmp file.
 */
package com.mirono.android.client.UpAndAu.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级包下载: 先写入 fileName.tmp, 完整后改名为 fileName
 * 进度在主线程回调; threads 为请求的连接数, 本实现用一个连接顺序下载
 */
public class FileDownloader {
    /**
     * Progress fires once at least 65536 new bytes have arrived since the last report; with full
     * 8192-byte reads that is every eighth read.
     */
    private static final int PROGRESS_STEP = 64 * 1024;

    private final String downloadUrl;
    private final File saveDir;
    private final String fileName;
    private final int threads;
    private final String fid;
    private final String version;
    private final FileDownLoaderListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileDownloader(String downloadUrl, String savePath, String fileName, int threads,
            String fid, String version, FileDownLoaderListener listener) {
        this.downloadUrl = downloadUrl;
        this.saveDir = new File(savePath);
        this.fileName = fileName;
        this.threads = threads;
        this.fid = fid;
        this.version = version;
        this.listener = listener;
    }

    /**
     * 在后台线程下载, 立即返回
     */
    public void download() {
        new Thread("FileDownloader") {
            @Override
            public void run() {
                doDownload();
            }
        }.start();
    }

    private void doDownload() {
        File tmp = new File(saveDir, fileName + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        Log.d("FileDownloader", "fid=" + fid + " version=" + version + " threads=" + threads
                + " url=" + downloadUrl);
        try {
            // The result is ignored: if the directory cannot be made, opening the .tmp file throws
            // and the catch reports failed.
            saveDir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Only 200 is accepted; any other code, 206 included, fails with "HTTP n" before
            // onDownloadStart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                failed("HTTP " + conn.getResponseCode());
                return;
            }
            // -1 when the server sends no length; the completeness check below is then skipped.
            final int size = conn.getContentLength();
            post(new Runnable() {
                public void run() {
                    listener.onDownloadStart(size);
                }
            });
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int done = 0, reported = 0, n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // Example: reads bring done to 65536 while reported is 0, so progress(65536, size)
                // goes out and reported becomes 65536.
                if (done - reported >= PROGRESS_STEP) {
                    reported = done;
                    progress(done, size);
                }
            }
            // Closed and nulled before the checks, so the data is flushed before renaming and
            // finally does not close it a second time.
            out.close();
            out = null;
            // Example: size 1000 and done 900 fail with "incomplete: 900/1000".
            if (size >= 0 && done != size) {
                failed("incomplete: " + done + "/" + size);
                return;
            }
            // A final report, so the listener sees the full count even when the last chunk was
            // below the step.
            progress(done, size);
            final File target = new File(saveDir, fileName);
            if (!tmp.renameTo(target)) {
                failed("cannot rename to " + target);
                return;
            }
            post(new Runnable() {
                public void run() {
                    listener.onDownloadComplete(target.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            failed(e.toString());
        } finally {
            close(in);
            close(out);
            // After a successful rename the .tmp path no longer exists, so this removes nothing;
            // on every failure it drops the partial file.
            tmp.delete();
        }
    }

    private void progress(final int done, final int size) {
        post(new Runnable() {
            public void run() {
                listener.onDownloadProgress(done, size);
            }
        });
    }

    private void failed(final String reason) {
        post(new Runnable() {
            public void run() {
                listener.onDownloadFailed(reason);
            }
        });
    }

    /**
     * With a null listener nothing is posted, but the download still runs and the file is still
     * written.
     */
    private void post(Runnable r) {
        if (listener != null) {
            handler.post(r);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
