/*
 * Loads a raw resource into a Properties object and always closes the stream in the finally block.
 */
package com.rentarix.appstore.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 从 res/raw 读取 properties 文件；读取失败时返回空的 Properties。
 */
public class PropertiesUtils {

    public static Properties loadProperties(Context context, int rawId) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }
}
