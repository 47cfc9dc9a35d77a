/*
 * FileDownloader posts these on the main looper: start after a 200 response, progress while
 * reading, then one of complete or failed.
 */
package com.mirono.android.client.UpAndAu.downloader;

/**
 * 升级包下载进度, 在主线程回调
 */
public interface FileDownLoaderListener {
    /** 开始下载, fileSize 为 -1 表示服务器未给出长度 */
    void onDownloadStart(int fileSize);

    void onDownloadProgress(int downloadedSize, int fileSize);

    void onDownloadComplete(String filePath);

    void onDownloadFailed(String reason);
}
