// Plain stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: the result of a Weibo share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
