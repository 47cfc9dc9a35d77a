// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: its mime types, under the
// obfuscated name the callers use (b() = images).
package com.luck.picture.lib.config;

public final class a_2 {
    public static final int TYPE_IMAGE = 1;

    private a_2() {
    }

    public static int b() {
        return TYPE_IMAGE;
    }
}
