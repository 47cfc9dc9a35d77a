// Plain stand-in for the RocooFix hot-patch library (com.dodola.rocoofix), which no registry serves: replacing
// classes at run time is not rebuilt. applyPatch checks that the patch is a readable jar with a classes.dex and
// logs it; no class is swapped.
package com.dodola.rocoofix;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import android.content.Context;
import android.util.Log;

public class RocooFix {
    private static final String TAG = "RocooFix";

    public static void init(Context context) {
        // no class loader is patched, so there is nothing to set up
    }

    public static void applyPatch(Context context, String dexPath) {
        File file = new File(dexPath);
        try (ZipFile zip = new ZipFile(file)) {
            if (zip.getEntry("classes.dex") == null) {
                Log.w(TAG, "no classes.dex in " + dexPath);
                return;
            }
            // Even a valid patch stays unused, so the classes already loaded keep running as
            // shipped.
            Log.i(TAG, "patch checked, not applied: " + file.getAbsolutePath());
        } catch (IOException e) {
            Log.w(TAG, "not a patch: " + dexPath, e);
        }
    }
}
