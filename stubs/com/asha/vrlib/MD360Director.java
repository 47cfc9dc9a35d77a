// Plain stand-in for the MD360 VR renderer (com.asha.vrlib), which no registry serves: the renderer is not rebuilt.
// The camera of one eye.
package com.asha.vrlib;

public class MD360Director {
    /**
     * Only kept here: no camera is tilted by it, unlike the library, where the pitch tilts the
     * eye's view.
     */
    private final float pitch;

    private MD360Director(float pitch) {
        this.pitch = pitch;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float pitch;

        public Builder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(pitch);
        }
    }
}
