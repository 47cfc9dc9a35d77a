/*
 * Describes one ad image: its URL, pixel size, optional click target and a list of extra events.
 * Setters are package-private and ignore null strings and non-positive sizes, so a width or height
 * of 0 means no size was given. The URL defaults to an empty string, but the click target stays
 * null until set. Events are kept in append order and read by index together with a count.
 */
package com.htc.ad.adcontroller;

import java.util.ArrayList;

public class ADImage {
    private String mURL = "";
    private int mWidth = 0;
    private int mHeight = 0;
    private ArrayList mExtraEvents = new ArrayList();
    private String mOnClick = null;

    /**
     * Null events are not stored, so every index below getExtraEventCount gives a real event.
     */
    void appendExtraEvent(final ADExtraEvent event) {
        if (event != null) {
            mExtraEvents.add(event);
        }
    }

    /**
     * Returns null for any position outside 0 to count minus 1 instead of throwing.
     */
    public ADExtraEvent getExtraEvent(int position) {
        if (position < 0 || position >= mExtraEvents.size()) {
            return null;
        }
        return (ADExtraEvent)mExtraEvents.get(position);
    }

    public int getExtraEventCount() {
        return mExtraEvents.size();
    }

    public int getHeight() {
        return mHeight;
    }

    public String getOnClick() {
        return mOnClick;
    }

    /**
     * Zero or negative heights are ignored: setHeight(0) after setHeight(480) leaves 480. The same
     * rule holds for setWidth.
     */
    void setHeight(final int height) {
        if (height > 0) {
            mHeight = height;
        }
    }

    void setOnClick(final String onClick) {
        if (onClick != null) {
            mOnClick = onClick;
        }
    }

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

    public String getURL() {
        return mURL;
    }

    public int getWidth() {
        return mWidth;
    }
}
