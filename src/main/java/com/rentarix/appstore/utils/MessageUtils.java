/*
 * Both methods forward to ToastUtils.show(String), so messages appear as short toasts.
 */
package com.rentarix.appstore.utils;

/**
 * 下载等模块的提示，与 {@link ToastUtils} 相同。
 */
public class MessageUtils {

    public static void show(String message) {
        ToastUtils.show(message);
    }

    public static void showMessage(String message) {
        ToastUtils.show(message);
    }
}
