/*
 * Maps each download state to the int stored for it and back again, so a state read from the
 * database becomes a constant; any number it does not recognise comes back as a stopped task.
 */
package com.rentarix.appstore.utils.download;

/**
 * 下载任务的状态。数据库里存 value；value 小于 FINISHED 的都是未完成的任务。
 */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 未知的值按 STOPPED 处理 */
    public static DownloadState fromValue(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
