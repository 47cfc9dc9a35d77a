// Stand-in for toolsfinal (cn.finalteam.toolsfinal), which no registry serves: its image helper under the
// obfuscated name the caller uses; a(bitmap) wraps a bitmap in a drawable.
package cn.finalteam.toolsfinal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class a_2 {
    public static Drawable a(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
