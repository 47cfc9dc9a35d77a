/*
 * Passes the radius straight to Universal Image Loader's RoundedBitmapDisplayer, which does the
 * rounding when the loader displays a bitmap.
 */
package com.rentarix.appstore.ui.view;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded picture with rounded corners of the given radius in pixels. A radius larger than
 * half the picture (Integer.MAX_VALUE) rounds it into a circle or an oval.
 */
public class RoundedCornerDisplayer extends RoundedBitmapDisplayer {

    public RoundedCornerDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
