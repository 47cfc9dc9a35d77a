// Plain stand-in for the MD360 VR renderer (com.asha.vrlib), which no registry serves: the renderer is not rebuilt.
// A projection: how the video frame is mapped onto the sphere.
package com.asha.vrlib.strategy.projection;

/**
 * Has no members in this stub; the library's base class makes each projection supply its 3D
 * object.
 */
public abstract class AbsProjectionStrategy {
}
