// Plain stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: payment is not rebuilt.
// pay() answers as Alipay does when the user backs out: resultStatus 6001 (unpaid). Only a test's own call to
// answerNextPayForTest may choose another status, for the next payment only.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String nextStatus;

    /** For tests only: the resultStatus (e.g. "9000" paid) that the next pay() answers with. */
    public static void answerNextPayForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /** Returns Alipay's result string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status = nextStatus != null ? nextStatus : "6001";
        nextStatus = null;
        String memo = "9000".equals(status) ? "" : "用户取消";
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
