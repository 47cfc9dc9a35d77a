/*
 * Holds the status code and message shared by every reply. code stays 0 when absent, and msg may
 * be null.
 */
package com.rentarix.appstore.response;

/**
 * 后台每个接口的外层：{"code":2000,"msg":"...","data":...}；2000 表示成功（见 ApiResponseCallback）。
 * data 的类型由 DataResponse 的子类给出。
 */
public class BaseApiResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
