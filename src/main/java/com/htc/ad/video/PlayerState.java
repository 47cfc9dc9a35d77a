/*
 * Each code comes from the constructor argument and not from the ordinal, so reordering or
 * inserting constants leaves the passed-on values unchanged.
 */
package com.htc.ad.video;

/**
 * State of the VideoTexture player; GetStatus hands getCode to the engine.
 */
enum PlayerState {
    NOT_READY(0),
    READY(1),
    PLAYING(2),
    PAUSED(3),
    END(4),
    STOPPED(5),
    ERROR(6);

    private final int code;

    PlayerState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
