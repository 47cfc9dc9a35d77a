/*
 * Describes one video asset: URL, pixel size, byte size, duration, skip point, skip-rate and type
 * strings, click target and a cover image. The package-private setters ignore null objects and
 * numbers that are zero or below. Numeric fields therefore stay 0 until a positive value arrives,
 * and a later 0 or negative value leaves the earlier one in place. The URL, skip rate and type
 * default to empty strings, but the click target and cover stay null until set, so callers must
 * check them.
 */
package com.htc.ad.adcontroller;

public class ADVideo {
    private String mURL = "";
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * A long, so sizes past the int range fit.
     */
    private long mSize = 0;
    private float mTime = 0;
    private float mSkip = 0;
    private String mSkipRate = "";
    private String mType = "";
    private String mOnClick = null;   
 
    private ADImage mCover = null;

    void setURL(final String url) {
        if (url != null) {
            mURL = url;
        }
    }

    void setWidth(final int width) {
        if (width > 0) {
            mWidth = width;
        }
    }

    void setHeight(final int height) {
        if (height > 0) {
            mHeight = height;
        }
    }

    void setSize(final long size) {
        if (size > 0) {
            mSize = size;
        }
    }

    /**
     * Both zero and negative durations are ignored: setTime(0) after setTime(12.5f) still leaves
     * 12.5.
     */
    void setTime(final float time) {
        if (time > 0) {
            mTime = time;
        }
    }

    void setSkipRate(final String rate) {
        if (rate != null) {
            mSkipRate = rate;
        }
    }
  
    /**
     * Same positive-only rule as the duration, so a skip point of 0 cannot be stored and reads as
     * not set.
     */
    void setSkip(final float skip) {
        if (skip > 0) {
            mSkip = skip;
        }
    }

    void setType(final String type) {
        if (type != null) {
            mType = type;
        }
    }

    void setOnClick(final String onClick) {
        if (onClick != null) {
            mOnClick = onClick;
        } 
    }

    /**
     * Stores the given ADImage object itself, so later changes to that image show through
     * getCover.
     */
    void setCover(final ADImage cover) {
        if (cover != null) {
            mCover = cover;
        }
    }

    public String getURL() {
        return mURL;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getSize() {
        return mSize;
    }

    public float getTime() {
        return mTime;
    }

    public float getSkip() {
        return mSkip;
    }

    public String getSkipRate() {
        return mSkipRate;
    }

    public String getType() {
        return mType;
    }

    public String getOnClick() {
        return mOnClick;
    }

    /**
     * May return null when no cover was set.
     */
    public ADImage getCover() {
        return mCover;
    }
}
