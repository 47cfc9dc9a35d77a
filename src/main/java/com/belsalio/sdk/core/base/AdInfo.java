/*
 * Holds the ad positions parsed from one ad response; the list starts empty rather than null.
 */
package com.belsalio.sdk.core.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次广告请求解析出的全部广告位
 */
public class AdInfo {
    public List<AdPos> adPostions = new ArrayList<AdPos>();
}
