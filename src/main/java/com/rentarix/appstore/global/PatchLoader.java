/*
 * Applies a hot-fix patch at start-up. RocooFix is initialised, then the patch dex whose location
 * PatchManager provides is applied only if the file exists and is readable. Any Exception during
 * this is printed and swallowed, so start-up continues without the patch.
 */
package com.rentarix.appstore.global;

import android.content.Context;

import com.dodola.rocoofix.RocooFix;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.patch.PatchManager;

import java.io.File;

public class PatchLoader {

    /**
     * 使用方式，需要加载补丁时调用
     */
    public static void init(Context context) {
        try {
            RocooFix.init(context);
            // 加载补丁文件并应用
            applyPatch(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载补丁文件并应用
     */
    private static void applyPatch(Context context) {
        File patchDexFile = PatchManager.getInstance().paths.getPatchFile();
        if (patchDexFile != null && patchDexFile.exists() && patchDexFile.canRead()) {
            RocooFix.applyPatch(context, patchDexFile.getAbsolutePath());
            Logger2.logError("   installPach" + patchDexFile.getAbsolutePath());
        } else {
            Logger2.logError(" no  installPach");
        }
    }

    public static void logEvent(String label, String value) {
        // Hands the label and value to PatchManager's downloader.
        PatchManager.getInstance().downloader.download(label, value);
    }

}
