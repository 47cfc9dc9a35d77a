/*
 * Downloads an APK through the system DownloadManager and, when the system reports the download
 * complete, opens the package installer for it. onStartCommand builds the file name from the
 * intent extras and deletes any earlier file at the same path in public Downloads. It then calls
 * startDownload, which queues the request and registers the inner completion receiver. The
 * receiver reads downloadManager, apkDirectory and apkFileName, which are set before it is
 * registered. After the first completion broadcast it tries to install and stops the service, and
 * onDestroy unregisters the receiver only if registration happened.
 */
package com.rentarix.appstore.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.ToastUtils;

import java.io.File;

public class UpdateApkservice extends Service {
    private DownloadManager downloadManager;
    private DownloadCompleteReceiver downloadReceiver;
    private String downloadUrl;
    private String apkFileName;
    /**
     * The external storage root, this value and apkFileName together give the path that
     * setDestinationInExternalPublicDir writes to, as "<root>/<Downloads dir>/<apkFileName>".
     * onStartCommand and installApk both rebuild that path.
     */
    private String apkDirectory = "/" + Environment.DIRECTORY_DOWNLOADS + "/";
    /**
     * Set only after registerReceiver returns. If building or queuing the request throws first,
     * onDestroy skips unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered = false;

    //启动下载文件的方法
    private void startDownload() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new DownloadCompleteReceiver();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension, so a URL ending in ".apk" gives the
        // package-archive type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);
        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // The file lands under apkFileName in public Downloads, the same path that onStartCommand
        // clears beforehand and that installApk checks on M and later.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
        //将下载请求加入下载队列
        request.setTitle(apkFileName);
        // The id returned by enqueue is not stored. The receiver instead uses the id carried by
        // each completion broadcast.
        downloadManager.enqueue(request);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("url");
        // The name is a string-resource prefix, then the "name" extra, then ".apk". For example, a
        // name extra of "2.1" gives "<prefix>2.1.apk".
        apkFileName = getString(R.string.update_service_apk_name) + intent.getStringExtra("name") + ".apk";

        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() +apkDirectory + apkFileName;
        // Removing a leftover file first means the path that installApk rebuilds later refers to
        // this download.
        if(new File(filepath).exists()) {
            FileUtils.deleteFile(filepath);
        }
        // Any exception while building or queuing the request, such as a missing url extra or a
        // non-http URL, only shows a failure toast. The receiver then stays unregistered.
        try {
            startDownload();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage(getString(R.string.update_app_download_failed));
        }

        // After the process is killed, the service is not restarted with a null intent. That
        // matters because the intent is dereferenced above.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (downloadReceiver != null && receiverRegistered) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断是否下载完成的广播
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //获取下载的文件id
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                //自动安装apk
                if(downloadManager.getUriForDownloadedFile(downId) != null) {
                    // A null URI from getUriForDownloadedFile means there is no successfully
                    // downloaded file for this id, so the else branch shows the failure toast.
                    installApk(downloadManager.getUriForDownloadedFile(downId), context);
                } else {
                    ToastUtils.showMessage(getString(R.string.update_app_download_failed));
                }
                // The service stops after any completion broadcast, whatever the outcome. That
                // leads to onDestroy, which unregisters this receiver.
                stopSelf();
            }
        }

        /**
         * Below M, the content URI from DownloadManager is viewed directly. On M and later, the
         * file path is rebuilt and passed to openApk, and if the file is missing nothing happens.
         */
        private void installApk(Uri downloadFileUri, Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent install = new Intent();
                install.setAction(Intent.ACTION_VIEW);
                install.addCategory(Intent.CATEGORY_DEFAULT);
                install.setType("application/vnd.android.package-archive");
                install.setData(downloadFileUri);
                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            } else {
                File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +apkDirectory + apkFileName);
                if (apkFile.exists()) {
                    openApk(apkFile, context);
                }
            }

        }
    }

    /**
     * Views the file through a file URI, with its type taken from the extension. NEW_TASK is
     * needed because the start comes from a non-Activity context, and a failed startActivity shows
     * the cannot-open toast.
     */
    public void openApk(File file, Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置跳转至新的任务栈
        //设置动作
        intent.setAction(Intent.ACTION_VIEW);
        //设置类型
        String type = getMimeType(file);
        //设置数据和类型
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage(getString(R.string.update_service_can_not_open));
        }
    }

    public String getMimeType(File file) {
        //根据后缀名获取文件类型
        String type = file.getName();
        // Takes the text after the last dot, in lower case: "App.APK" becomes "apk". A name
        // without a dot gives lastIndexOf -1 + 1 = 0, so the whole name is used. An unknown
        // extension makes this method return null.
        String end = type.substring(type.lastIndexOf(".") + 1, type.length()).toLowerCase();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        //返回对应的文件类
        type = mime.getMimeTypeFromExtension(end);
        return type;
    }
}
