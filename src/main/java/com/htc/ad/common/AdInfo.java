/*
 * Immutable holder for one advertising id string, built only inside its package.
 */
package com.htc.ad.common;

/**
 * The device's advertising id, as AdInfoFetcher read it.
 */
public class AdInfo {
    private final String id;

    AdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
