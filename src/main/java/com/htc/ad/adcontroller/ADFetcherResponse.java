/*
 * Result of one fetch request: its ID, an error kind, the parsed ads in order and the raw JSON
 * reply. Package-private setters fill it in, and public getters let the host read it. Until it is
 * filled in, the ID is 0, the error is UNKNOWN, the ad list is empty and the JSON is null.
 */
package com.htc.ad.adcontroller;

import com.htc.ad.common.Logger;

import java.util.ArrayList;

public class ADFetcherResponse {
    private static final String TAG = "htcAD.ADFetcherResponse";
    private int mID = 0;
    private ADFetcherErrorType mError = ADFetcherErrorType.ADFETCHER_ERROR_TYPE_UNKNOWN;
    private ArrayList mADs = null;
    private String mResponseJson = null;

    public ADFetcherResponse() {
        Logger.getInstance().i(TAG, "ADFetcherResponse");

        mADs          = new ArrayList();
    }

    /**
     * A null ad is skipped, so getADCount counts only real entries and getAD never returns null
     * for an index inside that count.
     */
    void appendAD(final AD ad) {
        if (ad == null) {
            return;
        }
        mADs.add(ad);
    }

    /**
     * Out-of-range positions return null instead of throwing; with two ads, getAD(2) and getAD(-1)
     * both give null.
     */
    public AD getAD(int position) {
        if (position < 0 || position >= mADs.size()) {
            return null;
        }
        return (AD)mADs.get(position);
    }

    public int getADCount() {
        return mADs.size();
    }

    public ADFetcherErrorType getError() {
        return mError;
    }

    public int getID() {
        return mID;
    }

    public String getResponseJson() {
        return mResponseJson;
    }

    void setError(final ADFetcherErrorType type) {
        mError = type;
    }

    void setID(final int requestID) {
        mID = requestID;
    }

    /**
     * A null JSON is ignored, so a reply already set is kept and the field stays null only if
     * nothing was ever set.
     */
    void setResponseJson(final String json) {
        if (json == null) {
            return;
        }
        mResponseJson = json;
    }

}
