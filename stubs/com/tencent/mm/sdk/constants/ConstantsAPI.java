// Plain stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: payment is not rebuilt.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
