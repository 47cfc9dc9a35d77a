package com.rentarix.appstore.domain;

/**
 * 点播 SDK 热搜词表的基类（VideoSdkHotSearch 给出表名）。
 */
public class SdkHotSearch {
}
