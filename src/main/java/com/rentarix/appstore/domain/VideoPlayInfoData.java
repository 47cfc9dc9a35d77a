/*
 * Typed response whose data is a DataBean wrapping the Videos list. DataBean has no setter, and
 * getVideos returns null when no list was filled.
 */
package com.rentarix.appstore.domain;

import com.rentarix.appstore.response.DataResponse;

import java.util.List;

/**
 * getplayinfolist：{"code":2000,"msg":"","data":{"videos":[...]}}，每集的播放数据在 Videos 里。
 */
public class VideoPlayInfoData extends DataResponse<VideoPlayInfoData.DataBean> {
    public static class DataBean {
        private List<Videos> videos;

        public List<Videos> getVideos() {
            return videos;
        }
    }
}
