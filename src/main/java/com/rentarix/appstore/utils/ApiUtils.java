/*
 * Builds the signed form parameters that every API call carries, plus a few helpers around them:
 * device ids, password encryption and JPEG compression. The settings come from the raw properties
 * resource on first use and are kept in a static field for the life of the process. The server
 * clock offset is read from SpUtils on every call, so a newly stored offset applies to the next
 * request. Each createRequestParams call reads the clock once and uses that one value for both the
 * "time" field and the token.
 */
package com.rentarix.appstore.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.utils.tools.DeviceIdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 接口公共参数与签名：appid、服务器时间（秒）和 token。
 * token = DES(appid + "\n" + 方法名 + "\n" + 时间 + "\n", encryptkey) 的十六进制，与 H5 页面 obtainToken 的算法一致。
 * 服务器时间 = 本地时间 + SpUtils("service","diffTime")。
 */
public class ApiUtils {

    /**
     * Stays null until the first call to apiProperties() loads it.
     */
    private static Properties apiProperties;

    /**
     * PropertiesUtils returns an empty Properties when a read fails, so this never returns null. A
     * failed load is cached like a good one and is not retried.
     */
    private static Properties apiProperties() {
        if (apiProperties == null) {
            apiProperties = PropertiesUtils.loadProperties(AppContext.getAppContext(), R.raw.api);
        }
        return apiProperties;
    }

    private static String encryptKey() {
        return apiProperties().getProperty("encryptkey", "");
    }

    /**
     * 生成带签名的请求参数
     *
     * @param method 接口方法名，如 "getuserinfo"
     */
    public static RequestParams createRequestParams(String method) {
        // Without a HttpCycleContext, the request is not tied to any page's lifecycle.
        return createRequestParams(null, method);
    }

    /** 请求随 context 的页面销毁而取消 */
    public static RequestParams createRequestParams(HttpCycleContext context, String method) {
        // The time is read once so the "time" field and the token use the same second. Example:
        // with appid "a1", method "getuserinfo" and time 1000, the token is the hex of the DES
        // encryption of "a1\ngetuserinfo\n1000\n".
        long time = syncServerTime();
        String appId = getAppId();
        RequestParams params = new RequestParams(context);
        params.addFormDataPart("appid", appId);
        params.addFormDataPart("time", time);
        params.addFormDataPart("token", DesCrypto.bytesToHex(DesCrypto.encryptBytes(appId + "\n" + method + "\n" + time + "\n", encryptKey())));
        return params;
    }

    /**
     * Another name for createRequestParams(String), with the same result.
     */
    public static RequestParams createParams(String method) {
        return createRequestParams(method);
    }

    public static RequestParams getRequestParams(String method) {
        return createRequestParams(method);
    }

    /** 密码加密后再提交 */
    public static String encryptPassword(String password) {
        // Uses the same encryptkey as the request token.
        return DesCrypto.encryptToHex(password, encryptKey());
    }

    public static String encrypt(String password) {
        return encryptPassword(password);
    }

    public static String encode(String password) {
        return encryptPassword(password);
    }

    public static String encodePassword(String password) {
        return encryptPassword(password);
    }

    /** 与服务器校准后的当前时间（秒） */
    public static long syncServerTime() {
        // The offset is in milliseconds and defaults to 0, so the local clock is used unchanged
        // until an offset has been stored.
        long diffTime = SpUtils.getLong(AppContext.getAppContext(), "service", "diffTime", 0);
        // The offset is added before the division, which truncates. Example: a local 1,000,500 ms
        // with an offset of 2,000 ms gives 1,002 seconds.
        return (System.currentTimeMillis() + diffTime) / 1000;
    }

    public static long getTimestamp() {
        return syncServerTime();
    }

    public static String getAppId() {
        return apiProperties().getProperty("appid", "");
    }

    public static String getDeviceId() {
        return DeviceIdUtils.getDeviceId(AppContext.getAppContext());
    }

    /** 没有 READ_PHONE_STATE 权限或取不到 IMEI 时返回设备 id */
    public static String getImei() {
        Context context = AppContext.getAppContext();
        String imei = null;
        // getDeviceId is called only when the permission is granted. The try also catches any
        // exception from the telephony call, which leaves imei null.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both a null and an empty IMEI fall back to DeviceIdUtils, so the caller always gets a
        // value from one of the two sources.
        return imei == null || imei.isEmpty() ? getDeviceId() : imei;
    }

    /**
     * 把图片按给定质量压缩成 JPEG 存到图片缓存目录
     *
     * @return 压缩后的文件路径；失败时返回原路径
     */
    public static String saveCompressedImage(String path, int quality) {
        // If the image can't be decoded, the original path is returned unchanged.
        Bitmap bitmap = ImageUtils.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(StoragePaths.imageCachePath);
        // The result of mkdirs is not checked. If the directory can't be created, FileOutputStream
        // throws and the catch returns the original path.
        dir.mkdirs();
        // The output name keeps the source file name: "a.png" becomes "compress_a.png.jpg".
        // Compressing the same file again overwrites the earlier output.
        File out = new File(dir, "compress_" + new File(path).getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            // The bitmap is recycled on both the success and the failure path, so nothing may use
            // it after this method returns.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
