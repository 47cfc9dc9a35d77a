/*
 * Stand-in for the Skyworth system SDK's Base64 (com.skyworth.framework.skysdk.util.Base64), a device
 * library no registry serves: standard Base64 without line breaks, handed on to java.util.Base64.
 */
package com.skyworth.framework.skysdk.util;

public class Base64 {
    public static String encodeToString(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
