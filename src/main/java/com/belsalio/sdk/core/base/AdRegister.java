/*
 * Register result, either parsed from the register response or restored from preferences. Either
 * field may be null, and toString feeds the debug log.
 */
package com.belsalio.sdk.core.base;

/**
 * 注册结果：上报地址模板与广告接口地址
 */
public class AdRegister {
    /** 上报地址模板，含 {bigtype}、&lt;uv&gt;、&lt;type&gt;、&lt;starttime&gt;、&lt;sessionid&gt; */
    public String defaultreporturl;
    /** 广告接口地址，广告请求在其后加参数 */
    public String defaultadinf;

    @Override
    public String toString() {
        return "AdRegister{defaultreporturl=" + defaultreporturl + ", defaultadinf=" + defaultadinf + "}";
    }
}
