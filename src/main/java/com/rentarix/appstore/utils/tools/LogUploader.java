/*
 * Uploads the two log files testlog.txt and newlog.txt from StoragePaths.logPath. Each upload
 * first asks the API for a report server base URL, then hands the file to FileUploader. The upflag
 * filename marker in SpUtils tells UploadCallback which file to delete after a successful upload:
 * file1 means testlog, any other value means newlog.
 */
package com.rentarix.appstore.utils.tools;

import cn.finalteam.okhttpfinal.HttpRequest;

import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.SpUtils;

import java.io.File;

import org.json.JSONObject;

public class LogUploader {

    private static String newLogPath = StoragePaths.logPath + "newlog.txt";
    private static String testLogPath = StoragePaths.logPath + "testlog.txt";

    /**
     * 上传pending中的日志文件
     */
    public static void uploadPendingLogs() {
        // Existence is checked before any request, so a missing file causes no URL lookup.
        File testLog = new File(StoragePaths.logPath + "testlog.txt");
        File newLog = new File(StoragePaths.logPath + "newlog.txt");
        try {
            if (testLog.exists()) {
                uploadTestLog(testLog);
            }
            if (newLog.exists()) {
                uploadNewLog(newLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 清空上传状态标记
        SpUtils.putString(AppContext.getAppContext(), "upflag", "filename", "");
    }

    /**
     * The reply's data must be JSON whose string field data holds the server base. A slash is
     * appended because FileUploader appends index.php directly; parse errors are printed and
     * nothing is uploaded.
     */
    public static void uploadTestLog(File testLog) {
        final File file = testLog;
        String url = "https://api.videostore.example/api//api/v1/system/getreporturl";
        HttpRequest.get(url, ApiUtils.createParams("getreporturl"), new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    String data = jsonObject.getString("data");
                    String serverUrl = data + "/";
                    // Set just before the upload so that UploadCallback deletes testlog.txt rather
                    // than newlog.txt on success.
                    SpUtils.putString(AppContext.getAppContext(), "upflag", "filename", "file1");
                    FileUploader.uploadFile(file, serverUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int code, String message) {
                super.onErrorCode(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Same flow as uploadTestLog but leaves the marker unset, so a successful upload falls into
     * UploadCallback's newlog branch.
     */
    public static void uploadNewLog(File newLog) {
        final File file = newLog;
        String url = "https://api.videostore.example/api//api/v1/system/getreporturl";
        HttpRequest.get(url, ApiUtils.createParams("getreporturl"), new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    String data = jsonObject.getString("data");
                    String serverUrl = data + "/";
                    FileUploader.uploadFile(file, serverUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int code, String message) {
                super.onErrorCode(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


}
