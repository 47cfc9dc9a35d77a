// Plain stand-in for the MD360 VR renderer (com.asha.vrlib), which no registry serves: the renderer is not rebuilt.
// The fish-eye projection: lens radius ratio and the direction the lenses sit in.
package com.asha.vrlib.strategy.projection;

import com.asha.vrlib.common.MDDirection;

public class MultiFishEyeProjection extends AbsProjectionStrategy {
    private final float radius;
    private final MDDirection direction;

    /**
     * Only stores both values; the library's projection builds a fish-eye mesh from them.
     */
    public MultiFishEyeProjection(float radius, MDDirection direction) {
        this.radius = radius;
        this.direction = direction;
    }
}
