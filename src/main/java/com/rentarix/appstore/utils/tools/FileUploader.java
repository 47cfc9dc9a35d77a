/*
 * Uploads a file to a log server through a URL that carries an MD5 token and a timestamp, and
 * hands the reply to UploadCallback. A missing file is ignored, and an empty file only clears the
 * "upflag" filename marker.
 */
package com.rentarix.appstore.utils.tools;

import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.SpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUploader {

    /**
     * 上传文件到指定服务器地址，serverUrl 为空时使用默认地址
     */
    public static void uploadFile(File file, String serverUrl) {
        String timeStr = currentTimestamp();

        String url;
        // Only null selects the default address. serverUrl is joined directly before index.php, so
        // it must end with its own slash. The token and the time parameter come from the same
        // timeStr.
        if (serverUrl != null) {
            url = serverUrl + "index.php?token=" + UploadCallback.md5("YOUR_TOKEN_SALT_" + timeStr) + "&time=" + timeStr;
        } else {
            url = "http://log.uploadserver.example/index.php?token=" + UploadCallback.md5("YOUR_TOKEN_SALT_" + timeStr) + "&time=" + timeStr;
        }

        // Returns before logging. The exists test below is then always true, so its else branch
        // runs only for a zero-length file.
        if (!file.exists()) return;

        Logger2.logInfoWithTag("uplog", "日志上传开始，上传文件名称：" + file.getName());
        if (file.exists() && file.length() > 0) {
            // 调用上传接口
            RequestBuilderFactory.createBuilder()
                    .a("mFile", file.getName(), file)
                    .a(url)
                    .a()
                    .b(new UploadCallback(file));

        } else {
            SpUtils.putString(AppContext.getAppContext(), "upflag", "filename", "");
        }
    }

    /**
     * A 14-digit local-time stamp with second resolution, used in both the token and the query.
     */
    private static String currentTimestamp() {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINESE);
        String timeStr = formatter.format(date);
        return timeStr;
    }
}
