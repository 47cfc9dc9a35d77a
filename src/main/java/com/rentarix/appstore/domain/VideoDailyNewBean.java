package com.rentarix.appstore.domain;

/**
 * 每日上新的一部视频，内容同 ColumnVideoBean。
 */
public class VideoDailyNewBean extends ColumnVideoBean {
}
