/*
 * Keeps one process-wide set of string settings for the SDK. init fills them from a properties
 * file through PropertiesUtil, and paired getters and setters then read or override them one field
 * at a time. Callers reach the object only through GetInstance, so every part of the process sees
 * the same values, and init needs an Android Context before anything is loaded.
 */
package com.vo.sdk;

import android.content.Context;

import com.cylalor.tv.common.utils.PropertiesUtil;

/**
 * Process-wide holder for the values read from mirono.properties. It is created eagerly, and every
 * getter returns null until init runs.
 */
public class Config {
    /**
     * Built when the class loads, and the private constructor below keeps it the only instance, so
     * GetInstance needs no lazy creation or locking.
     */
    private static Config instance = new Config();

    /**
     * Holds the oem type name. When it is passed to OemFactory.getOem, an empty string or a name
     * that does not exactly match one of its enum constants resolves to Standard.
     */
    private String oemType = null;

    private String PROXY_FILE_NAME = null;
    /**
     * Ports are stored as raw strings, and nothing here checks that they are numeric, so callers
     * must parse them.
     */
    private String PROXY_PORT = null;

    private String PROXY_EXIT_PORT = null;
    private String AUTH_FILE_NAME = null;
    private String AUTH_PORT = null;
    private String INTERFACE_VERSION = null;

    private String oemid = null;

    private String b2bProgramUrl = null;

    private String b2bPlayAuth = null;

    private String apkid = null;

    private Config() {
    }

    /**
     * Returns the same object on every call, whether or not init has run yet.
     */
    public static Config GetInstance() {
        return instance;
    }

    /**
     * Loads every key from mirono.properties in the given context. Each lookup passes "" as the
     * default, so after init a value that is not set reads as an empty string rather than null.
     * Calling init again overwrites all fields, including values changed through the setters.
     */
    public void init(Context context) {
        PropertiesUtil property = new PropertiesUtil(context, "mirono.properties");
        setOemType(property.getProperty("oemType", ""));

        setAUTH_PORT(property.getProperty("authport", ""));
        setAUTH_FILE_NAME(property.getProperty("authfilename", ""));
        setPROXY_PORT(property.getProperty("proxyport", ""));
        setPROXY_EXIT_PORT(property.getProperty("proxyexitport", ""));
        setPROXY_FILE_NAME(property.getProperty("proxyfilename", ""));
        setINTERFACE_VERSION(property.getProperty("interfaceVersion", ""));
        setOemid(property.getProperty("oemid", ""));

        // Keys are looked up by the exact spellings here, such as authport and b2bprogramurl,
        // which differ from the field names, so renaming a field does not change which key is
        // read.
        setB2bProgramUrl(property.getProperty("b2bprogramurl", ""));
        setB2bPlayAuth(property.getProperty("b2bplayauth", ""));
        setApkid(property.getProperty("apkid", ""));
    }

    public String getApkid() {
        return apkid;
    }

    /**
     * Setters assign the value as given, including null, and it lasts until the next init or set
     * call.
     */
    public void setApkid(String apkid) {
        this.apkid = apkid;
    }

    public String getB2bPlayAuth() {
        return b2bPlayAuth;
    }

    public void setB2bPlayAuth(String b2bPlayAuth) {
        this.b2bPlayAuth = b2bPlayAuth;
    }

    public String getB2bProgramUrl() {
        return b2bProgramUrl;
    }

    public void setB2bProgramUrl(String b2bProgramUrl) {
        this.b2bProgramUrl = b2bProgramUrl;
    }

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getOemType() {
        return oemType;
    }

    public void setOemType(String oemType) {
        this.oemType = oemType;
    }

    public String getINTERFACE_VERSION() {
        return INTERFACE_VERSION;
    }

    public void setINTERFACE_VERSION(String INTERFACE_VERSION) {
        this.INTERFACE_VERSION = INTERFACE_VERSION;
    }

    public String getPROXY_FILE_NAME() {
        return PROXY_FILE_NAME;
    }

    public void setPROXY_FILE_NAME(String PROXY_FILE_NAME) {
        this.PROXY_FILE_NAME = PROXY_FILE_NAME;
    }

    public String getPROXY_PORT() {
        return PROXY_PORT;
    }

    public void setPROXY_PORT(String PROXY_PORT) {
        this.PROXY_PORT = PROXY_PORT;
    }

    public String getPROXY_EXIT_PORT() {
        return PROXY_EXIT_PORT;
    }

    public void setPROXY_EXIT_PORT(String PROXY_EXIT_PORT) {
        this.PROXY_EXIT_PORT = PROXY_EXIT_PORT;
    }

    public String getAUTH_FILE_NAME() {
        return AUTH_FILE_NAME;
    }

    public void setAUTH_FILE_NAME(String AUTH_FILE_NAME) {
        this.AUTH_FILE_NAME = AUTH_FILE_NAME;
    }

    public String getAUTH_PORT() {
        return AUTH_PORT;
    }

    public void setAUTH_PORT(String AUTH_PORT) {
        this.AUTH_PORT = AUTH_PORT;
    }
}
