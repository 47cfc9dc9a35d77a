package com.rentarix.appstore.utils;

import android.util.Log;

/**
 * sdk 错误/异常 日志打印控制台等调试方式
 *
 */
public final class DebugLog {
    
    /**
     * Public mutable flags; setDebug changes appDebug and sdkDebug, but never logEnabled.
     */
    public static boolean appDebug = true;
    public static boolean sdkDebug = true;
    
    public static boolean logEnabled = true;
    
    public static final void setDebug(boolean debug) {
        appDebug = debug;
        sdkDebug = debug;
    }
    
    public static final void setLogEnabled(boolean state) {
        logEnabled = state;
    }
    
    /**
     * Print activities's state. <br>
     * activity 生命周期 打印日志 <br>
     * Do nothing if logging is disabled.
     * 
     * @param name
     * @param msg
     */
    public static final void logState(String name, String msg) {
        if (logEnabled) {
            // name and msg are joined with no separator.
            Log.d("activity_state", name + msg);
        }
    }
}
