/*
 * Holds the shared-preferences key names and the fixed SDK version string used by this SDK.
 */
package com.belsalio.sdk.core;

/**
 * 常量
 */
public final class Config {

    public static final String SHARED_PREFERENCES_SET = "shared_preferences_set";

    public static final String SHARED_PREFERENCES_SDK_VERSION_CODE = "sdk_version_code";

    public static final String SDK_VERSION_CODE = "3.0.1-2016-0918-152040-release";

}
