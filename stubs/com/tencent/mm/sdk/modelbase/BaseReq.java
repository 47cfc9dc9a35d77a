// Plain stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: payment is not rebuilt.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
