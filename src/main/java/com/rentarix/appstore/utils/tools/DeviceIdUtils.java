/*
 * Returns the stored id when there is one; otherwise it reads ANDROID_ID, falls back to a random
 * UUID with its dashes removed (32 hex characters), saves whichever it got through SpUtils under
 * "device" and "id", and returns it.
 */
package com.rentarix.appstore.utils.tools;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.rentarix.appstore.utils.SpUtils;

import java.util.UUID;

/**
 * 设备唯一标识：优先 ANDROID_ID，取不到时生成一个 UUID 并保存，之后一直使用同一个值。
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String deviceId = SpUtils.getString(context, "device", "id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        SpUtils.putString(context, "device", "id", deviceId);
        return deviceId;
    }
}
