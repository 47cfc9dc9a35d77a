/*
 * Wraps the hot-tag response's data array as a list of HotTagBean.
 */
package com.rentarix.appstore.domain;

import java.util.List;

/**
 * 热门标签接口：{"data":[{"id":..,"type":..,"title":..}]}。
 */
public class HotTag {
    private List<HotTagBean> data;

    public List<HotTagBean> getData() {
        return data;
    }
}
