// Plain stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: payment is not rebuilt.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    /**
     * This stub has only three codes, while the real SDK defines more.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public abstract int getType();
}
