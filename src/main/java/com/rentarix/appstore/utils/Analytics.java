/*
 * A nested class named like tools.EventTracker lets callers write
 * Analytics.EventTracker.trackEvent. All four arguments pass through unchanged.
 */
package com.rentarix.appstore.utils;

/**
 * 统计事件，交给 {@link com.rentarix.appstore.utils.tools.EventTracker}。
 */
public class Analytics {

    public static class EventTracker {

        public static void trackEvent(String actionName, String actionId, String actionType, String actionValue) {
            // Fully qualified because the bare name EventTracker would resolve to this nested
            // class.
            com.rentarix.appstore.utils.tools.EventTracker.trackEvent(actionName, actionId, actionType, actionValue);
        }
    }
}
