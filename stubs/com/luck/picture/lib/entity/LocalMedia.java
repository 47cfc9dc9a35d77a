// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: one chosen file; c() is its
// path (obfuscated name as the callers use it).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String c() {
        return path;
    }
}
