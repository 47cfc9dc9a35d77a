// Plain stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize), which no registry serves:
// its settings.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
