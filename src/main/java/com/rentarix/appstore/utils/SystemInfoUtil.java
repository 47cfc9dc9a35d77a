/*
 * Gives the status bar height through StatusBarCompat and the free space on the data partition
 * from StatFs.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * 系统信息
 */
public class SystemInfoUtil {

    public static int getStatusBarHeight(Context context) {
        return StatusBarCompat.getStatusBarHeight(context);
    }

    /** 内部存储可用空间（字节） */
    public static long getAvailableInternalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Available blocks times block size. The Long methods keep large volumes from overflowing
        // an int.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
