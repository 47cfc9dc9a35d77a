/*
 * Returns a new com.zhy.http.okhttp.a.b_2 on every call, so uploads never share a builder.
 */
package com.rentarix.appstore.utils.tools;

public class RequestBuilderFactory {

    public static com.zhy.http.okhttp.a.b_2 createBuilder() {
        return new com.zhy.http.okhttp.a.b_2();
    }
}
