// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: its entry, under the obfuscated
// name the callers use. a(activity) starts a selection; b(mime) picks from the gallery, a(mime) takes a photo
// with the camera. The choosing is handed on to the system's picker and camera (see PictureSelectionModel).
package com.luck.picture.lib;

import android.app.Activity;

public class c_2 {
    private final Activity activity;

    private c_2(Activity activity) {
        this.activity = activity;
    }

    public static c_2 a(Activity activity) {
        return new c_2(activity);
    }

    /** From the gallery. */
    public PictureSelectionModel b(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** From the camera. */
    public PictureSelectionModel a(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }
}
