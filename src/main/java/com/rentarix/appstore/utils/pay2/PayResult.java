/*
 * Splits the string on ";" and stores each key={value} part in resultStatus, result or memo; parts
 * with any other key are ignored, and a null or empty string leaves all three null.
 */
package com.rentarix.appstore.utils.pay2;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 返回的结果串：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus has to be tested before result, because "resultStatus" also starts with
            // "result" and would otherwise be stored as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /** key={value} 中取出 value */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Takes everything between the prefix and the last closing brace: for "memo={abc}" the
        // prefix is 6 characters and the brace is at index 9, giving "abc"; a missing prefix or
        // brace gives "".
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return part.substring(prefix.length(), end);
    }

    /** 9000 成功，6001 取消，6002 网络出错，8000 处理中；解析不到时为 "" */
    public String getResultStatus() {
        return resultStatus == null ? "" : resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
