/*
 * Turns a configured oem type name into a new IOem implementation. The nested enum resolves the
 * name to a constant, and getOem switches on that constant to build a fresh object on each call,
 * with every unrecognized case ending at Standard.
 */
package com.vo.sdk;

import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.ad.StandardAd;
import com.vo.sdk.interfaces.IOem;
import com.vo.sdk.live.Live;
import com.vo.sdk.skyworth.Skyworth;
import com.vo.sdk.standard.Kids;
import com.vo.sdk.standard.Standard;
import com.vo.sdk.vr.VR;

class OemFactory {
    private enum Oem {
        TCL,
        Hisense,
        B2B,
        Standard,
        Ad,
        Live,
        VR,
        Skyworth,
        Kids;

        /**
         * Matching is exact and case-sensitive through valueOf, so "Live" gives Live, while "live"
         * throws, is logged and gives Standard. Null or "" skip the lookup and also give Standard.
         */
        public static Oem getOem(String type) {
            if (TextUtils.isEmpty(type)) {
                return Standard;
            }
            try {
                return Oem.valueOf(type);
            } catch (Exception e) {
                LogUtil.d("Config OemType getOemType Error:\n" + e.getMessage());
                return Standard;
            }
        }
    }

    private static Oem currentOem = Oem.Standard;

    /**
     * Returns the oem implementation for the given type, falling back to Standard.
     */
    public static IOem getOem(String currentOemType) {
        currentOem = Oem.getOem(currentOemType);
        switch (currentOem) {
            case Standard:
                // 大厅
                return new Standard();

            case Ad:
                // 广告
                return new StandardAd();

            case Live:
                // 直播
                return new Live();

            case VR:
                // VR
                return new VR();

            case Skyworth:
                return new Skyworth();

            case Kids:
                return new Kids();
            // TCL, Hisense and B2B have no implementation of their own here and fall through to
            // Standard.
            case TCL:
            case Hisense:
            default:
                // 大厅
                return new Standard();
        }
    }
}
