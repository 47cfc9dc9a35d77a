/*
 * Holds the tracking URLs for one ad event as templates, plus a map from placeholder text to its
 * value. getURL makes a fresh copy of a template with the values put in, so the stored templates
 * never change and the same tracker can be used again after new values are set. Values are set
 * from an int parameter code through TrackerParameterType, or from a raw key inside the package.
 */
package com.htc.ad.adcontroller;

import com.htc.ad.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ADTracker {
    private static final String TAG = "htcAD.ADTracker";

    private ArrayList mURLs = null;
    /**
     * Raw map from placeholder string to replacement string; setting a key that is already there
     * overwrites the old value.
     */
    private HashMap mParameters = null;

    public ADTracker() {
        mURLs = new ArrayList();
        mParameters = new HashMap();
    }

    void appendURL(final String url) {
        // URLs keep the order they were appended in, and that order is the position used by
        // getURL.
        mURLs.add(url);
    }

    // Returns the URL with every parameter placeholder replaced by its value.
    public String getURL(int position) {
        if (position < 0 || position >= mURLs.size()) {
            return null;
        }

        String newURL = (String)mURLs.get(position);
        // String.replace swaps every occurrence of a key: with key K mapped to 7, the template
        // a=K&b=K gives a=7&b=7. Each step works on the result of the one before, in HashMap
        // iteration order, so a value that itself holds another key may or may not be replaced
        // again.
        Iterator entries = mParameters.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            newURL = newURL.replace((CharSequence)entry.getKey(),
                        (CharSequence)entry.getValue());
        }
        return newURL;
    }

    public int getURLCount() {
        return mURLs.size();
    }

    /**
     * The int is mapped with TrackerParameterType.fromValue, and the key stored is that type's
     * toString. An unmapped int is logged as an error and nothing changes.
     */
    public void setParameter(final int index, final String value) {
        TrackerParameterType type = TrackerParameterType.fromValue(index);
        if (type != null) {
            mParameters.put(type.toString(), value);
        } else {
            Logger.getInstance().e(TAG, "set unknown parameter " + index);
        }
    }

    /**
     * Package-only path that stores the raw key as given, with no mapping.
     */
    void setParameter(final String type, final String value) {
        mParameters.put(type, value);
    }
}
