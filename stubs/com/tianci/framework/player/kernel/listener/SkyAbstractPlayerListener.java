/*
 * Stand-in for the Skyworth/Tianci TV player's listener (device player, no registry serves it).
 */
package com.tianci.framework.player.kernel.listener;

import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;

public abstract class SkyAbstractPlayerListener {
    public abstract void onSeekComplete();

    public abstract void onPrepared();

    public abstract void onInitDone(boolean bSuccess);

    public abstract void onInfo(SkyPlayerParameter.SkyPlayerInfo infoStatus, String extendedInfo);

    public abstract void onError(SkyPlayerParameter.SkyPlayerError errorStatus);

    public abstract void onCompletion();

    public abstract void onBufferingUpdate(int percent);
}
