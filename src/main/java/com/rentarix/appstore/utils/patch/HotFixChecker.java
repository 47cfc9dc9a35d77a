/*
 * Asks the server whether a newer hot-fix patch exists for the installed version code. When the
 * returned patch version differs from the one stored under "patchVersion", it passes the download
 * URL and version to PatchLoader.logEvent. DefaultPatchDownloader writes the same key after a
 * successful download, so a patch already stored is not offered again. A second method clears the
 * download directory on a background thread when DownloadManager2 reports no active downloads,
 * sending a media-scan broadcast for each deleted file. Both methods print exceptions rather than
 * throw them.
 */
package com.rentarix.appstore.utils.patch;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.domain.HotFixBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.PatchLoader;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.AppInfo;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.SpConfigUtils;
import com.rentarix.appstore.utils.download.DownloadManager2;

import java.io.File;

public class HotFixChecker {

    /**
     * 检查热修复资源更新
     */
    public void checkHotFix() {
        // The installed version code is sent so the server answers for this build;
        // DefaultPatchPaths also keys patch directories by it.
        int currentVersion = AppInfo.getVersionCode(AppContext.getInstance());

        RequestParams params = ApiUtils.createRequestParams("gethotfix1");
        params.addFormDataPart("version", currentVersion);
        HttpRequest.get("http://api.appstore.example/api//api/v1/upgrade/gethotfix1", params, new BaseHttpRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The raw body is parsed with fastjson into a StringResponse, whose data is
                // decoded a second time below into a HotFixBean.
                handleHotFixResponse(com.alibaba.fastjson.JSON.parseObject(o.toString(), StringResponse.class));
            }

            public void handleHotFixResponse(StringResponse stringResponse) {
                // Only code 2000 is handled as a patch answer; any other code is just logged
                // together with its message.
                if (stringResponse.getCode() == 2000) {
                    try {
                        HotFixBean hotFixBean = JsonUtils.fromJson2(stringResponse.getData(), HotFixBean.class);
                        Logger2.logError("getDownloadUrl==" + hotFixBean.getDownload_url());
                        // The stored version defaults to the empty string, so on a first run any
                        // server version counts as new.
                        String currentPatchVersion = (String) SpConfigUtils.get(AppContext.getInstance(), "patchVersion", "");
                        File currentPatchFile = PatchManager.getInstance().paths.getPatchFile();
                        currentPatchFile.exists();
                        // The comparison is by string: server version 3 becomes "3", so a stored
                        // "3" skips the hand-off and a stored "2" passes "3" and the URL on.
                        if (!currentPatchVersion.equals(String.valueOf(hotFixBean.getVersion()))) {
                            Logger2.logError("getVersion==" + hotFixBean.getVersion() + "  getPachageVersion==" + hotFixBean.getPackage_version() + " getDownloadUrl==" + hotFixBean.getDownload_url());
                            PatchLoader.logEvent(hotFixBean.getDownload_url(), String.valueOf(hotFixBean.getVersion()));
                        }
                    } catch (Exception e) {
                        // A malformed payload or a null field ends the check here, with no retry.
                        e.printStackTrace();
                    }
                } else {
                    Logger2.logError(stringResponse.getMsg() + stringResponse.getCode());
                }
            }

            @Override
            public void onFailure(int i, String s) {
                super.onFailure(i, s);
                // Network and HTTP failures are only logged; no retry is scheduled.
                Logger2.logError(s + i);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 没有下载任务时清理下载目录，并通知媒体库扫描被删除的文件
     */
    public void scanPatchFiles() {
        try {
            // Skipped entirely while any download is counted, so files still being written are not
            // removed.
            if (DownloadManager2.getDownloadCount() <= 0) {
                // Deletion runs in an AsyncTask so the file I/O stays off the calling thread; the
                // task is started and not tracked.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            FileUtils.clearDirectoryWithListener(StoragePaths.downloadPath, new FileUtils.FileDeleteListener() {
                                @Override
                                public void onFileDeleted(File file) {
                                    // Each deleted file gets a media-scanner broadcast so the
                                    // media store can drop its entry.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(file);
                                    intent.setData(uri);
                                    Logger2.logError("scan uri " + uri.toString());
                                    AppContext.getInstance().sendBroadcast(intent);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }.execute();
            }
        } catch (Exception e) {
            // This outer catch covers failures in reading the download count or starting the task.
            e.printStackTrace();
        }

    }

}
