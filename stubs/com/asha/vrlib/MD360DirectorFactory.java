// Plain stand-in for the MD360 VR renderer (com.asha.vrlib), which no registry serves: the renderer is not rebuilt.
// Makes the camera of each eye (index 0 and 1).
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
