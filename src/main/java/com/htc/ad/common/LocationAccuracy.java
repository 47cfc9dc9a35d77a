/*
 * Each constant carries the Criteria accuracy value that LocationHelper sets before choosing a
 * provider; getCriteria is package-private for that use.
 */
package com.htc.ad.common;

import android.location.Criteria;

/**
 * Accuracy asked of LocationHelper; NORMAL is network-level (coarse) accuracy.
 */
public enum LocationAccuracy {
    NORMAL(Criteria.ACCURACY_COARSE);

    private final int criteria;

    LocationAccuracy(int criteria) {
        this.criteria = criteria;
    }

    int getCriteria() {
        return criteria;
    }
}
