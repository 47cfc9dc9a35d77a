/*
 * Handles the log-upload reply. The success override deletes a log file when the server reports
 * errno 0, and the failure override cancels the call. Both clear the "upflag" filename marker. The
 * static md5 helper also builds the URL token for FileUploader.
 */
package com.rentarix.appstore.utils.tools;

import okhttp3.Request;

import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.SpUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback extends com.zhy.http.okhttp.b.b_2 {

    private final File file;

    UploadCallback(File file) {
        this.file = file;
    }

    /**
     * MD5 摘要，返回32位十六进制字符串
     */
    public static String md5(String str) {
        String strDes;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] bt = md5.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < bt.length; i++) {
                int value = bt[i];
                // Moves the signed byte into 0..255 and pads values below 16. For example, byte -1
                // becomes 255 and then "ff", and byte 10 becomes "a" and then "0a", so the result
                // is always 32 characters.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(value));
            }
            strDes = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            strDes = null;
        }
        return strDes;
    }

    @Override
    public void a(okhttp3.Call request, Exception e, int i) {
        e.printStackTrace();
        Logger2.logInfoWithTag("uplog", "日志上传失败，将在下次重新上传");

        // 清空上传状态标记
        SpUtils.putString(AppContext.getAppContext(), "upflag", "filename", "");

        request.cancel();

    }

    @Override
    public void a(String response, int i) {
        String s = response.toString();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
            String testLogPath = StoragePaths.logPath + "testlog.txt";
            String newLogPath = StoragePaths.logPath + "newlog.txt";

            int name = jsonObject.getInt("errno");
            if (name == 0) {
                // 上传成功
                Logger2.logInfoWithTag("uplog", "日志上传成功，已删除log文件");
                // File.equals compares paths. Only an upload of the exact testlog.txt path deletes
                // testlog.txt, and any other uploaded file leads to deleting newlog.txt.
                if (new File(testLogPath).equals(file)) {
                    //删掉原来的log文件
                    File file1 = new File(testLogPath);
                    if (file1.exists()) {
                        file1.delete();
                    }
                } else {
                    File file2 = new File(newLogPath);
                    if (file2.exists()) {
                        file2.delete();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 清空上传状态标记
            SpUtils.putString(AppContext.getAppContext(), "upflag", "filename", "");
        }
    }

    @Override
    public void a(float v, long l, int i) {
        Logger2.logInfoWithTag("uplog", "上传进度：" + v);
    }

    @Override
    public void a(Request response, int id) {

    }

    @Override
    public void a(int id) {

    }


}
