/*
 * Lists video ad actions, mute through skip, each tied to a fixed integer code, with -1 for
 * unknown.
 */
package com.htc.ad.adcontroller;

public enum VideoAdActionType {
    VIDEO_AD_ACTION_TYPE_UNKNOWN(-1),
    VIDEO_AD_ACTION_TYPE_MUTE(0),
    VIDEO_AD_ACTION_TYPE_UNMUTE(1),
    VIDEO_AD_ACTION_TYPE_ACCEPTINVITATIONLINEAR(2),
    VIDEO_AD_ACTION_TYPE_PAUSE(3),
    VIDEO_AD_ACTION_TYPE_RESUME(4),
    VIDEO_AD_ACTION_TYPE_REWIND(5),
    VIDEO_AD_ACTION_TYPE_SKIP(6);

    private int value;

    private VideoAdActionType(int value) {
        this.value = value;
    }

    public static VideoAdActionType fromName(String name) {
        // Matching is exact and case-sensitive; an unknown name throws IllegalArgumentException,
        // and null throws NullPointerException.
        return VideoAdActionType.valueOf(VideoAdActionType.class, name);
    }

    public static VideoAdActionType[] getAll() {
        return VideoAdActionType.values().clone();
    }

    public int getValue() {
        return this.value;
    }
}
