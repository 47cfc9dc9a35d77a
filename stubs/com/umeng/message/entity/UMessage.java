// Plain stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: no push server is reached,
// a pushed message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String activity;
    public String url;
    public Map<String, String> extra;
}
