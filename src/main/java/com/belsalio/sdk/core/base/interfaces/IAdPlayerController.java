/*
 * Ad logic attached to a host player; VAdSDK calls init once per player and release before
 * replacing it.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

import com.belsalio.sdk.core.base.AdRegister;

/**
 * 广告播放控制器
 */
public interface IAdPlayerController {
    void init(Context context, IAdPlayer adPlayer, IAdPlayerUIController adPlayerUIController, AdRegister adRegister);

    void release();
}
