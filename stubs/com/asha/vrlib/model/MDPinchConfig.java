// Plain stand-in for the MD360 VR renderer (com.asha.vrlib), which no registry serves: the renderer is not rebuilt.
// Pinch zoom limits.
package com.asha.vrlib.model;

public class MDPinchConfig {
    float min = 1.0f;
    float max = 5.0f;
    float defaultValue = 1.0f;

    public MDPinchConfig setMin(float min) {
        this.min = min;
        return this;
    }

    public MDPinchConfig setMax(float max) {
        this.max = max;
        return this;
    }

    public MDPinchConfig setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /** The default zoom, kept within min..max. */
    public float clampedDefault() {
        return Math.max(min, Math.min(max, defaultValue));
    }
}
