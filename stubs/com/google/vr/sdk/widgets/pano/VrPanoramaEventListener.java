// Plain stand-in for the Google VR panorama widget (com.google.vr.sdk.widgets.pano), which no registry serves:
// the events of a VrPanoramaView.
package com.google.vr.sdk.widgets.pano;

public class VrPanoramaEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    public void onDisplayModeChanged(int newDisplayMode) {
    }
}
