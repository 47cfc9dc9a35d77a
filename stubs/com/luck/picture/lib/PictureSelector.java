// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: reads the result of a selection
// (see PictureSelectionModel) as the chosen files: content and file Uris of the system picker, or the camera's
// photo (its "data" bitmap, written to a JPEG file in the temp folder). Content Uris are
// read with the content resolver of the activity that started the selection.
package com.luck.picture.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

public class PictureSelector {

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(list, clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addUri(list, data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            try {
                File file = File.createTempFile("photo_", ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                list.add(new LocalMedia(file.getAbsolutePath()));
            } catch (IOException e) {
                return list;
            }
        }
        return list;
    }

    /** A file Uri gives its path; other Uris are copied to a file in the temp folder. */
    private static void addUri(List<LocalMedia> list, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            list.add(new LocalMedia(uri.getPath()));
            return;
        }
        // A content Uri is copied into a new temp file that keeps no name or type of the source,
        // and is dropped if the starting activity is gone, unlike the library, whose result path
        // names the chosen file itself.
        Activity activity = PictureSelectionModel.lastActivity();
        if (activity == null) {
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return;
            }
            File file = File.createTempFile("pick_", ".img");
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            list.add(new LocalMedia(file.getAbsolutePath()));
        } catch (IOException e) {
            return;
        }
    }
}
