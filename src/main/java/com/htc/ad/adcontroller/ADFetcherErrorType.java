/*
 * Lists the possible outcomes of an ad fetch, each paired with an int code from getValue: -1 for
 * unknown, 0 for success, positive codes for each kind of failure.
 */
package com.htc.ad.adcontroller;

public enum ADFetcherErrorType {
    ADFETCHER_ERROR_TYPE_UNKNOWN         (-1),
    ADFETCHER_ERROR_TYPE_OK              (0),
    ADFETCHER_ERROR_TYPE_ERRORPARAMETERS (1),
    ADFETCHER_ERROR_TYPE_NOINTERNET      (2),
    ADFETCHER_ERROR_TYPE_NOCONNECTION    (3),
    ADFETCHER_ERROR_TYPE_NOAD            (4),
    ADFETCHER_ERROR_TYPE_FAILED          (5);

    private int value = 0;

    ADFetcherErrorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
