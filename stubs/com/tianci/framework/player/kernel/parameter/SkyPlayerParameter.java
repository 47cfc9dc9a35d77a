/*
 * Stand-in for the Skyworth/Tianci TV player's parameters (com.tianci.framework.player.kernel), a
 * device player no registry serves: only the states, infos and errors MironoSkyPlayer names.
 */
package com.tianci.framework.player.kernel.parameter;

public class SkyPlayerParameter {
    public enum SkyPlayerState {
        STATE_IDLE, STATE_INITED, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_RELEASED
    }

    public enum SkyPlayerInfo {
        BUFFERING_START, BUFFERING_END
    }

    public enum SkyPlayerError {
        NO_PLAY_URL
    }
}
