// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: one selection's settings (the
// callers use the obfuscated setter names). e(requestCode) starts it: the system camera (a photo) or the
// system picker (images; several when selection mode b(2) is set); the result comes back to the activity's
// onActivityResult and is read with PictureSelector.obtainMultipleResult. The settings of the library's own
// picker screen (theme, grid, preview, crop, compression, ...) have no counterpart there and are only kept.
package com.luck.picture.lib;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class PictureSelectionModel {
    static final int SELECTION_MULTIPLE = 2;
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);

    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private final Map<String, Object> settings = new HashMap<>();
    private int selectionMode = SELECTION_MULTIPLE;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    private PictureSelectionModel keep(String name, Object value) {
        settings.put(name, value);
        return this;
    }

    /** Theme of the picker screen. */
    public PictureSelectionModel a(int themeStyle) {
        return keep("theme", themeStyle);
    }

    /** Selection mode: 1 one item, 2 several. */
    public PictureSelectionModel b(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel c(int spanCount) {
        return keep("c(int)", spanCount);
    }

    public PictureSelectionModel d(int value) {
        return keep("d(int)", value);
    }

    public PictureSelectionModel a(int x, int y) {
        return keep("a(int,int)", x + ":" + y);
    }

    public PictureSelectionModel b(int w, int h) {
        return keep("b(int,int)", w + "x" + h);
    }

    public PictureSelectionModel a(boolean v) {
        return keep("a", v);
    }

    public PictureSelectionModel b(boolean v) {
        return keep("b", v);
    }

    public PictureSelectionModel c(boolean v) {
        return keep("c", v);
    }

    public PictureSelectionModel d(boolean v) {
        return keep("d", v);
    }

    public PictureSelectionModel e(boolean v) {
        return keep("e", v);
    }

    public PictureSelectionModel f(boolean v) {
        return keep("f", v);
    }

    public PictureSelectionModel g(boolean v) {
        return keep("g", v);
    }

    public PictureSelectionModel h(boolean v) {
        return keep("h", v);
    }

    public PictureSelectionModel i(boolean v) {
        return keep("i", v);
    }

    public PictureSelectionModel j(boolean v) {
        return keep("j", v);
    }

    public PictureSelectionModel k(boolean v) {
        return keep("k", v);
    }

    public PictureSelectionModel l(boolean v) {
        return keep("l", v);
    }

    public PictureSelectionModel m(boolean v) {
        return keep("m", v);
    }

    /** Starts the selection; the result comes to the activity's onActivityResult with requestCode. */
    public void e(int requestCode) {
        Intent intent;
        if (camera) {
            // Without EXTRA_OUTPUT the system camera returns only a small bitmap in the "data"
            // extra, so the photo is far smaller than with the library, whose camera writes the
            // full picture to a file.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == com.luck.picture.lib.config.a_2.TYPE_IMAGE ? "image/*" : "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Nothing caps how many items the system picker lets the user choose, unlike the
            // library's maximum selection count.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == SELECTION_MULTIPLE);
        }
        lastActivity = new WeakReference<>(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    static Activity lastActivity() {
        return lastActivity.get();
    }
}
