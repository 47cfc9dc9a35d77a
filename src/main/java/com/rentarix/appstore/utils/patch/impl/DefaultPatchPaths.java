/*
 * Resolves patch locations under the app's files directory, one subdirectory per installed version
 * code, with the patch itself named patch.jar. For example, version code 42 gives
 * files/patch/42/patch.jar.
 */
package com.rentarix.appstore.utils.patch.impl;

import android.content.Context;

import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.utils.AppInfo;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.patch.api.PatchPaths;

import java.io.File;

public class DefaultPatchPaths implements PatchPaths {

    /**
     * Every call creates the directory if needed, then clears each other subdirectory of
     * files/patch. After an update to 42, a leftover files/patch/41 is cleared the first time any
     * path is requested.
     */
    public static File getPatchDirectory() {
        Context context = AppContext.getAppContext();
        File dir = new File(context.getFilesDir(), getPatchDirName());
        if(!dir.exists()) {
            dir.mkdirs();
        }
        try {
            // 清理其他版本留下的补丁目录
            for(String d:FileUtils.listSubDirectories(dir.getParentFile().getAbsolutePath())) {
                if(!d.equals(dir.getAbsolutePath())){
                    FileUtils.clearDirectory(d);
                }
            }
        }catch (Exception e){
            // Cleanup failures are printed and ignored; the current directory is still returned.
            e.printStackTrace();
        }
        return dir;
    }

    public static String getPatchDirName() {
        // File.separator makes this a nested path, patch and then the version code, rather than a
        // single folder name.
        return String.format("patch%s%s", File.separator, AppInfo.getVersionCode(AppContext.getInstance()));
    }

    public String getPatchFileName() {
        return "patch.jar";
    }

    @Override
    public File getPatchDir() {
        return getPatchDirectory();
    }

    @Override
    public File getPatchFile() {
        // Goes through getPatchDir, so every lookup also runs the cleanup and logs the resulting
        // path.
        File result = new File(getPatchDir(), getPatchFileName());
        Logger2.logError("currentpatch path==" + result.getAbsolutePath());
        return result;
    }

}
