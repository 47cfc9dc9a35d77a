// Plain stand-in for the RocooFix hot-patch library (com.dodola.rocoofix), which no registry serves: replacing
// classes at run time is not rebuilt. applyPatch checks that the patch is a readable jar with a classes.dex and
// records it as the applied patch; no class is swapped.
package com.dodola.rocoofix;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import android.content.Context;
import android.util.Log;

public class RocooFix {
    private static final String TAG = "RocooFix";
    private static Context appContext;
    private static String appliedPatch;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void applyPatch(Context context, String dexPath) {
        if (appContext == null) {
            init(context);
        }
        File file = new File(dexPath);
        try (ZipFile zip = new ZipFile(file)) {
            if (zip.getEntry("classes.dex") == null) {
                Log.w(TAG, "no classes.dex in " + dexPath);
                return;
            }
            appliedPatch = file.getAbsolutePath();
            Log.i(TAG, "patch recorded: " + appliedPatch);
        } catch (IOException e) {
            Log.w(TAG, "not a patch: " + dexPath, e);
        }
    }
}
