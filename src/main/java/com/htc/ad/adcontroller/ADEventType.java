/*
 * Package-private constants with no fields, used only inside the ad controller package.
 */
package com.htc.ad.adcontroller;

/**
 * Tracker events of the ad-server JSON; ADJsonTranslator.eventName gives each one's name there.
 */
enum ADEventType {
    AD_EVENT_TYPE_START,
    AD_EVENT_TYPE_FIRST,
    AD_EVENT_TYPE_MID,
    AD_EVENT_TYPE_THIRD,
    AD_EVENT_TYPE_COMPLETE,
    AD_EVENT_TYPE_DURATION,
    AD_EVENT_TYPE_PERCENTAGE,
    AD_EVENT_TYPE_END
}
