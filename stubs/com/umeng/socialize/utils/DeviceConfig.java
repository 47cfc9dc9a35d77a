// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves:
// device facts.
package com.umeng.socialize.utils;

import android.os.Environment;

public class DeviceConfig {
    public static boolean isSdCardWrittenable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
