/*
 * Two static entry points that forward to AppInitializer: startPatch runs its initSdks and
 * stopPatch runs its runGc.
 */
package com.rentarix.appstore.utils.patch;

import com.rentarix.appstore.global.AppInitializer;

public class PatchControl {

    public static void startPatch() {
        AppInitializer.getInstance().initSdks();
    }

    public static void stopPatch() {
        AppInitializer.getInstance().runGc();
    }

}
