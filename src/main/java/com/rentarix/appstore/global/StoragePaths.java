/*
 * Holds the app's file layout as static path strings and rebuilds them when the storage root
 * changes. initSavePath picks primary external storage or a secondary SD card and probes that the
 * root exists. If it does not, it switches to the other location and saves that choice, then
 * derives the download, video, game, HTTP cache and image cache paths from rootPath.
 * changeSavePath moves an existing tree to a new root in the background and rebuilds the image
 * loader. Other code should therefore read these fields when needed rather than keep copies.
 */
package com.rentarix.appstore.global;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.SpConfigUtils;

import java.io.File;

public class StoragePaths {

    public static boolean useExternalStorage = true;
    //缓存路径
    public static final String lyricFilePath = Environment.getExternalStorageDirectory() + File.separator + "music/catch/1.lrc";
    public static final String musicCachePath = Environment.getExternalStorageDirectory() + File.separator + "music/catch/";
    public static final String musicDirPath = Environment.getExternalStorageDirectory() + File.separator + "music/";

    // 文件系统目录结构
    public static String  folderName = "rentarix";
    /**
     * Defaults are built when the class loads. initSavePath later overwrites rootPath and the
     * derived fields, but logPath and the music paths are final and stay under the default root.
     */
    public static String rootPath = Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator;
    public static String downloadPath = rootPath + "download" + File.separator;
    /**
     * 默认MP4下载后存储路径
     */
    public static String videoPath = downloadPath + "video" + File.separator;
    /**
     * 默认游戏apk下载后存储路径
     */
    public static String gamePath = downloadPath + "game" + File.separator;
    public static String httpCachePath = rootPath + "httpCache";
    public static final String logPath = rootPath + "log" + File.separator;
    public static String imageCachePath = rootPath + "ImageLoaderCache" + File.separator;

    /**
     * 初始化存储路径、缓存目录，
     * 如果无法创建根目录则切换为另一个sd 卡路径
     * @param context
     * @param paramBoolean: true  使用扩展卡路径
     *                      false 使用内部存储路径
     */
    public static void initSavePath(Context context, boolean paramBoolean) {
        if (paramBoolean) {
            //使用SD卡路径
            resolveExternalPath();
        } else {
            //使用内部存储路径
            rootPath = FileUtils.getExternalStoragePath() + File.separator + folderName + File.separator;
        }

        /******** 判断是否能写入指定路径 ***********/
        File root = new File(rootPath);
        root.mkdirs();
        // Writes and deletes a probe file. Failures are only printed, and the decision below rests
        // on root.exists() alone.
        String tempFilePath = rootPath + "quabevikTestWrite.tmp";
        try {
            FileUtils.writeStringToFile(tempFilePath, "write to external sdcard success");
            new File(tempFilePath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isMkDirSuccess = false;

        // 应用存储根目录不存在时, 判断是否可以成功创建目录
        if (!root.exists()) {
            // The other location is tried only when root still does not exist after a second
            // mkdirs. The flipped flag is saved so the next start uses that location directly.
            isMkDirSuccess = root.mkdirs();
            Logger2.logError("initSavePath isMkDirSuccess==" + isMkDirSuccess);
            if (!isMkDirSuccess) {

                // 切换存储路径
                paramBoolean = !paramBoolean;
                SpConfigUtils.put(context, "isExternalSdCard", paramBoolean);
                //当前所设置的路径无效，切换为另一个路径
                if (paramBoolean) {
                    resolveExternalPath();
                } else {
                    rootPath = FileUtils.getExternalStoragePath() + File.separator + folderName + File.separator;
                }
            }
        }

        /********   new dir for rootPath  ********/
        // root path
        downloadPath = rootPath + "download" + File.separator;
        // The derived paths are rebuilt after rootPath is settled, because they were computed from
        // the old root. A root of "/x/rentarix/" gives downloadPath "/x/rentarix/download/" and
        // videoPath "/x/rentarix/download/video/".
        httpCachePath = rootPath + File.separator + "httpCache";
        videoPath = downloadPath + "video" + File.separator;
        gamePath = downloadPath + "game" + File.separator;
        imageCachePath = rootPath + "ImageLoaderCache" + File.separator;
    }

    private static void resolveExternalPath() {
        // folderName becomes the external cache directory path with the primary storage prefix
        // removed, so the secondary root mirrors that relative path. replaceAll treats the prefix
        // as a regular expression.
        folderName = AppContext.getInstance().getExternalCacheDir().getAbsolutePath().replaceAll(FileUtils.getExternalStoragePath(), "");
        rootPath = FileUtils.getSecondarySdCardPath() + File.separator + folderName + File.separator;
    }

    /**
     * 切换存储路径，并在后台把原目录的文件复制到新目录。
     * 路径未改变或无法创建新目录时返回 false
     */
    public static boolean changeSavePath(Context context, final boolean paramBoolean) {

        // initSavePath runs first, so rootPath is already the target. sourcePath is then built for
        // the opposite location.
        initSavePath(context, paramBoolean);

        // 原存储路径
        final String sourcePath;
        if (paramBoolean) {
            sourcePath = FileUtils.getExternalStoragePath() + File.separator + folderName + File.separator;
        } else {
            folderName = AppContext.getInstance().getExternalCacheDir().getAbsolutePath().replaceAll(FileUtils.getExternalStoragePath(), "");
            sourcePath = FileUtils.getSecondarySdCardPath() + File.separator + folderName + File.separator;
        }

        // A source equal to the target means there is nothing to move, and false is returned.
        if (rootPath.equals(sourcePath)) {
            return false;
        }
        /********** 判断该路径能否生成目录 ***********/
        File root = new File(rootPath);
        boolean isMkDirSuccess = false;
        // 是否可以成功创建目录
        if (!root.exists()) {
            isMkDirSuccess = root.mkdirs();
            Logger2.logError("changeSavePath isMkDirSuccess==" + isMkDirSuccess);
            if (!isMkDirSuccess) {
                return false;
            }
        }

        try {
            // The image loader is rebuilt so that its disk cache points at the new
            // ImageLoaderCache folder.
            AppInitializer.resetImageLoader();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Copies and then clears the source on AsyncTask's executor. The method
                        // returns true before copying finishes, and copy errors are only printed.
                        FileUtils.copyDirectory(sourcePath, rootPath);
                        FileUtils.clearDirectory(sourcePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();

            // The new choice is saved once the copy task is queued, not after it finishes.
            SpConfigUtils.put(context, "isExternalSdCard", paramBoolean);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
