/*
 * Tells whether an int array is non-empty and contains only zeros.
 */
package com.rentarix.appstore.utils;

/**
 * 数组判断
 */
public class ArrayUtils {

    /** 数组非空且每一项都是 0（如权限申请结果全部为 PERMISSION_GRANTED） */
    public static boolean isAllZero(int[] array) {
        // A null or empty array returns false, so an empty grant-result array does not count as
        // all granted.
        if (array == null || array.length == 0) {
            return false;
        }
        for (int value : array) {
            if (value != 0) {
                return false;
            }
        }
        return true;
    }
}
