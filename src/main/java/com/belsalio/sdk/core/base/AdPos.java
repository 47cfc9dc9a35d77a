/*
 * One ad position: its id, whose first two characters the report calls pass as the big type, a
 * total length, and its materials in order.
 */
package com.belsalio.sdk.core.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位：位置id（前两位为大类）、总时长（秒）与素材列表
 */
public class AdPos {
    public String id;
    public String allLength;
    public List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();

    @Override
    public String toString() {
        return "AdPos{id=" + id + ", allLength=" + allLength + ", media=" + mediaInfoList + "}";
    }
}
