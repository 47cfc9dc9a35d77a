/*
 * Holds the resultCode attribute that MironoData.ParseDataResult reads from the response.
 */
package com.mirono.android.client.UpAndAu.model;

/**
 * 上报结果: resultCode "0" 为成功
 */
public class DataResult {
    private String resultCode;

    public String getResultCode() { return resultCode; }
    public void setResultCode(String resultCode) { this.resultCode = resultCode; }
}
