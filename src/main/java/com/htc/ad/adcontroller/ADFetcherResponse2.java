/*
 * Mutable result holder that the translator fills while parsing and then hands on whole.
 */
package com.htc.ad.adcontroller;

import java.util.ArrayList;

/**
 * Result of ADJsonTranslator.parseAdResponse: the error type and the ads that passed validation.
 * AdRequest copies both into the ADFetcherResponse handed to the listener.
 */
class ADFetcherResponse2 {
    /**
     * Stays UNKNOWN until setErrorType is called.
     */
    private ADFetcherErrorType errorType = ADFetcherErrorType.ADFETCHER_ERROR_TYPE_UNKNOWN;
    private final ArrayList<AD> adList = new ArrayList<AD>();

    void setErrorType(ADFetcherErrorType errorType) {
        this.errorType = errorType;
    }

    ADFetcherErrorType getError() {
        return errorType;
    }

    void addAd(AD ad) {
        // Null ads are dropped, so getAdCount counts only real entries.
        if (ad != null) {
            adList.add(ad);
        }
    }

    int getAdCount() {
        return adList.size();
    }

    /**
     * Returns the live list rather than a copy; changes made through it alter this response.
     */
    ArrayList<AD> getAdList() {
        return adList;
    }
}
