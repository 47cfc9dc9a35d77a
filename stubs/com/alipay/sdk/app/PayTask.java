// Plain stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: payment is not rebuilt.
// pay() answers as Alipay does when the user backs out: resultStatus 6001 (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Returns Alipay's result string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        // Ignores its arguments and answers at once, while the Alipay SDK shows its payment screen
        // and waits until the user leaves it.
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
