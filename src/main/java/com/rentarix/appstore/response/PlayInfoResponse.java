/*
 * Extends BaseApiResponse directly rather than DataResponse, so the list sits beside code and msg,
 * not under data. The list is null when missing, and the getter returns the stored list itself.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.Quabevik_data;

import java.util.List;

/**
 * getplayinfo 的播放地址列表在外层：{"code":2000,"msg":"","quabevik_data":[{"url":...}]}。
 */
public class PlayInfoResponse extends BaseApiResponse {
    private List<Quabevik_data> quabevik_data;

    public List<Quabevik_data> getQuabevik_data() {
        return quabevik_data;
    }

    public void setQuabevik_data(List<Quabevik_data> quabevik_data) {
        this.quabevik_data = quabevik_data;
    }
}
