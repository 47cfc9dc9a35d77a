/*
 * Callback that receives a parsed result, here the AdInfo from ApiDataParser.
 */
package com.belsalio.sdk.core.model.v30.parser;

public interface ApiResponseListener<T> {
    void onApiCompleted(T result);
}
