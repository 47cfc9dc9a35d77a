/*
 * Ties each ad campaign kind to a fixed integer code, with -1 meaning unknown.
 */
package com.htc.ad.adcontroller;

public enum AdCampaignType {
    AD_CAMPAIGN_TYPE_UNKNOWN(-1),
    AD_CAMPAIGN_TYPE_STORE(0),
    AD_CAMPAIGN_TYPE_LINK(1),
    AD_CAMPAIGN_TYPE_VR(2);

    private int value;

    AdCampaignType(int value) {
        this.value = value;
    }

    public static AdCampaignType fromName(String name) {
        // An unmatched name throws IllegalArgumentException rather than returning UNKNOWN.
        return valueOf(AdCampaignType.class, name);
    }

    public static AdCampaignType[] getAll() {
        return values().clone();
    }

    public int getValue() {
        return value;
    }
}
