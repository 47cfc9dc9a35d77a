// Plain stand-in for the MD360 VR renderer (com.asha.vrlib), which no registry serves: the renderer is not rebuilt.
// The background texture: the app hands its bitmap in through the callback.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

public class MD360BitmapTexture {
    public interface Callback {
        void texture(Bitmap bitmap);
    }
}
