/*
 * Works out the root directory of each storage volume from the app-specific external files
 * directories.
 */
package com.rentarix.appstore.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储卷
 */
public class StorageUtils {

    /** 所有已挂载存储卷的根目录（内置卡在前）；没有时返回 null */
    public static String[] getVolumePaths(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (File dir : dirs) {
            // getExternalFilesDirs returns null entries for volumes that are not currently
            // available; those are skipped.
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            // "/storage/emulated/0/Android/data/<package>/files" becomes "/storage/emulated/0". A
            // path without "/Android/data/" is kept whole.
            paths.add(index > 0 ? path.substring(0, index) : path);
        }
        return paths.isEmpty() ? null : paths.toArray(new String[0]);
    }
}
