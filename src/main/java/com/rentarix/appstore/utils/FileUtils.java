/*
 * File and storage helpers for writing and copying files, sizing and listing directory trees,
 * clearing them, mapping file-name prefixes to type codes, and measuring space on the primary and
 * secondary storage. The secondary card path comes from getSecondarySdCardPath, which
 * hasSecondarySdCard and the secondary space methods call. When it reaches its end, it stores its
 * result under "sdcard2Path" through SpConfigUtils. Directory clearing is built on
 * listFilesRecursive, which flattens a tree to its regular files.
 */
package com.rentarix.appstore.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.rentarix.appstore.global.AppContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class FileUtils {

    public static void writeStringToFile(String filePath, String content) throws Exception {
        if (content == null) {
            content = "";
        }
        File file = new File(filePath);
        // FileOutputStream truncates an existing file, so the content replaces it; getBytes uses
        // the platform default charset.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(content.getBytes());
        fileOutputStream.close();
    }

    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }

        if (!file.isDirectory()) {
            return 0;
        }
        File[] flieList = file.listFiles();
        for (File f : flieList) {
            if (f == null) {
                continue;
            }
            if (f.isFile()) {
                size = size + f.length();
            } else if (f.isDirectory()) {
                // For a subdirectory, the sum adds the directory entry's own length plus its
                // contents, which are found recursively.
                size = size + f.length() + getFolderSize(f);
            }
        }
        return size;
    }

    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean hasSecondarySdCard() {
        return !TextUtils.isEmpty(getSecondarySdCardPath());
    }

    public static boolean deleteFile(String filePathName) {
        File f = new File(filePathName);
        if (f.isFile()) {
            Logger2.logInfoWithTag("DirectoryManager deleteFile", filePathName);
            // Returns true as soon as the path is a regular file, whatever delete() reports;
            // directories and missing paths give false.
            f.delete();
            return true;
        }
        return false;
    }

    public static void clearDirectory(String pathName) {
        clearDirectoryWithListener(pathName, null);
    }

    public static void clearDirectoryWithListener(String pathName, FileDeleteListener listener) {
        // The list holds only regular files from the whole tree, so each one is deleted and
        // reported to the listener if one is given; the directories themselves remain.
        List<File> files = listFilesRecursive(pathName);
        if (files.isEmpty()) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearDirectory(f.getAbsolutePath());
            } else {
                f.delete();
                if (listener != null) {
                    listener.onFileDeleted(f);
                }
            }
        }
    }

    public interface FileDeleteListener {
        void onFileDeleted(File file);
    }


    /**
     * 获得外部SD卡存储目录
     **/
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 获得内置SD卡同级目录
     **/
    public static String getSecondarySdCardPath() {
        SpConfigUtils.get(AppContext.getInstance(),"sdcard2PathChecked",false);
        // The SECONDARY_STORAGE environment variable is tried first, and the volume list is
        // searched only when it is empty.
        String sd2Path = System.getenv("SECONDARY_STORAGE");
        String sdPath = getExternalStoragePath();

        if (!TextUtils.isEmpty(sdPath)) {
            if (TextUtils.isEmpty(sd2Path)) {

                String[] allSdPaths = StorageUtils.getVolumePaths(AppContext.getInstance());
                // Drops the last character of the primary path, so "/storage/emulated/0" becomes
                // "/storage/emulated/"; a volume path containing this prefix counts as a match
                // below.
                String sdCardPrefix = sdPath.substring(0, sdPath.length() -1);
                Logger2.logError("sdCardPrefix=="+sdCardPrefix);
                if (null != allSdPaths) {
                    // Every volume other than the primary one is a candidate. The first candidate
                    // containing the prefix is taken at once; otherwise the last candidate seen is
                    // kept. For example, with volumes "/storage/emulated/0" (primary),
                    // "/storage/ABCD-1234" and "/storage/emulated/1", "/storage/ABCD-1234" is
                    // taken first, then replaced by "/storage/emulated/1", which matches and stops
                    // the loop.
                    for(String sdCardPath: allSdPaths) {
                        if (!sdCardPath.equals(sdPath)) {
                            if (sdCardPath.contains(sdCardPrefix)) {
                                sd2Path = sdCardPath;
                                break;
                            }else {
                                sd2Path = sdCardPath;
                            }

                        }
                    }
                }


                LogUtil.e("getMountPathList");
            }
            // A secondary path equal to the primary one is cleared, so "" means there is no
            // separate card.
            if (sdPath != null && sdPath.equals(sd2Path)) {

                sd2Path = "";
            }
            LogUtil.e("sdpath2=="+sd2Path);
        }else{
            // With no primary path, the environment value is returned unchanged, possibly null,
            // and nothing is stored.
            return sd2Path;
        }

        if (sd2Path == null) {
            sd2Path = "";
        }
        // The found path, or "", is saved under "sdcard2Path" on every call that reaches this
        // point.
        SpConfigUtils.put(AppContext.getInstance(),"sdcard2Path",sd2Path);
        return sd2Path;


    }

    public static List<String> listSubDirectories(String pathName) {
        List<String> dirs = new ArrayList<String>();
        File path = new File(pathName);
        if (path.isDirectory()) {
            for (File f : path.listFiles()) {
                // Hidden directories, whose names start with ".", are skipped; a path that is not
                // a directory gives an empty list.
                if (f.isDirectory() && !f.getName().startsWith(".")) {
                    dirs.add(f.getAbsolutePath());
                }
            }
        }
        return dirs;
    }

    public static List<File> listFilesRecursive(String pathName) {
        List<File> files = new ArrayList<File>();
        SecurityManager checker = new SecurityManager();
        File path = new File(pathName);
        // checkRead can throw a SecurityException before anything is listed.
        checker.checkRead(pathName);
        File[] children = path.listFiles();
        // listFiles returns null for a path that is not a listable directory, so such a path adds
        // nothing; this is where the recursion stops.
        if (children != null) {
            for (File f : children) {
                // Anything that is not a regular file is descended into, and only files are
                // collected.
                if (f.isFile()) {
                    files.add(f);
                } else {
                    files.addAll(listFilesRecursive(f.getAbsolutePath()));
                }
            }
        }
        return files;
    }


    public static int getFileTypeCode(String fileName) {
        // Null or unmatched names give 0. None of the five prefixes starts another, so the order
        // of the startsWith tests does not change the result.
        int type = 0;
        if (fileName != null) {
            if (fileName.startsWith("IMAX_")) {
                type = 1;
            } else if (fileName.startsWith("3D_")) {
                type = 2;
            } else if (fileName.startsWith("360IMAX_")) {
                type = 3;
            } else if (fileName.startsWith("360VR_")) {
                type = 4;
            } else if (fileName.startsWith("360VR左右_")) {
                type = 5;
            }
        }
        return type;
    }
    /**
     * The inverse of getFileTypeCode for codes 1 to 5; code 0 and any other code map to "IMAX_",
     * so "movie.mp4" gives code 0 and then the prefix "IMAX_".
     */
    public static String getFileTypePrefix(int typeCode) {
        String pre = "";
        switch (typeCode) {
            case 1:
                pre = "IMAX_";
                break;
            case 2:
                pre = "3D_";
                break;
            case 3:
                pre = "360IMAX_";
                break;
            case 4:
                pre = "360VR_";
                break;
            case 5:
                pre = "360VR左右_";
                break;
            default:
                pre = "IMAX_";
                break;
        }
        return pre;
    }






    public static void copyFile(File from, File to) throws IOException {
        FileInputStream ins = new FileInputStream(from);
        BufferedInputStream bins = new BufferedInputStream(ins);

        FileOutputStream outs = new FileOutputStream(to);
        BufferedOutputStream bos = new BufferedOutputStream(outs);

        // Copies in 5 KB chunks; the target file is created or truncated by the output stream.
        byte[] buf = new byte[5 * 1024];
        int len = 0;
        while ((len = bins.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        bos.flush();
        bins.close();
        bos.close();
        outs.close();
        ins.close();
    }


    public static void copyDirectory(String fromFileDir, String toFileDir) throws IOException {
        //目标目录
        File targetDirectory = new File(toFileDir);
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        //源目录
        File sourceFiles = new File(fromFileDir);
        File[] files = sourceFiles.listFiles();
        // Files are copied into the target folder under the same name, and subfolders are copied
        // recursively, each target folder being created first.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                copyFile(files[i], new File(new File(toFileDir).getAbsolutePath() + File.separator + files[i].getName()));
            }
            if (files[i].isDirectory()) {
                copyDirectory(fromFileDir + File.separator + files[i].getName(), toFileDir + File.separator + files[i].getName());
            }
        }
    }

    public static long getExternalTotalSpace() {
        String sdPath = getExternalStoragePath();
        Logger2.logError("SdPath=="+sdPath);
        StatFs stat = new StatFs(sdPath);
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Block count and block size are held in long variables before multiplying, so the product
        // cannot overflow int; 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
        long totalSpace = totalBlocks * blockSize;
        return totalSpace;
    }

    public static long getExternalAvailableSpace() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableSpace = availableBlocks * blockSize;
        return availableSpace;
    }

    public static long getSecondaryAvailableSpace() {
        // The path comes from getSecondarySdCardPath, so this call also refreshes the stored
        // "sdcard2Path" value.
        String path = getSecondarySdCardPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableSpace = availableBlocks * blockSize;
        return availableSpace;
    }

    public static long getSecondaryTotalSpace() {
        String sdPath = getSecondarySdCardPath();
        Logger2.logError("Sd2Path=="+sdPath);
        StatFs stat = new StatFs(sdPath);
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long totalSpace = totalBlocks * blockSize;
        return totalSpace;
    }


}
