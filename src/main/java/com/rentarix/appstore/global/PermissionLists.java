/*
 * Fixed permission groups for runtime requests: external storage read and write, and the same two
 * plus camera.
 */
package com.rentarix.appstore.global;

import android.Manifest;

public class PermissionLists {

    /**
     * SDCard 读写权限
     */
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 相机及 SDCard 读写权限
     */
    public static String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
