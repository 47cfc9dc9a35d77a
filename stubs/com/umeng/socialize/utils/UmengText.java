// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves:
// its log texts.
package com.umeng.socialize.utils;

public class UmengText {
    public static final String FET_CACHE_PATH_ERROR = "获取缓存路径出错：";
    public static final String READ_IMAGE_ERROR = "读取图片文件出错：";
}
