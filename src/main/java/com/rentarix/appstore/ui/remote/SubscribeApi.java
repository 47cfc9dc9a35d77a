/*
 * Loads a member's subscribed categories and cancels a subscription, reporting results to an
 * ApiResultCallback. The two list methods send the same GET and pass on the response data.
 * cancelSubscribe posts and reads the raw JSON itself: code 2000 counts as success, and any other
 * code, or text that cannot be parsed, counts as failure. Every error path also logs under one
 * tag.
 */
package com.rentarix.appstore.ui.remote;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.SubscibeListResponse;
import com.rentarix.appstore.ui.base.MvpContracts.ApiResultCallback;
import com.rentarix.appstore.ui.contract.SubscribeContract;
import com.rentarix.appstore.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeApi implements SubscribeContract.SubscribeModel {


    @Override
    public void loadSubscribeList(RequestParams params, final ApiResultCallback callback) {
        HttpRequest.get("http://api.service.example/api//api/v1/member/subscribe/listmembersubscribecategories", params, new ApiResponseCallback<SubscibeListResponse>() {

            @Override
            public void onResponse(SubscibeListResponse response) {
                // Passes on the data part of the response and drops the wrapper.
                callback.onSuccess(response.getData());
            }

            @Override
            public void onErrorCode(int errcode, String errMsg) {
                super.onErrorCode(errcode, errMsg);
                callback.onError(errcode,errMsg);
                // Logged after the callback. Message and code are joined with no separator, so
                // timeout and 500 give errMsg =timeout500, for example.
                Logger2.logErrorWithTag("我的订阅", "errMsg =" + errMsg + errcode);
            }
        });
    }

    @Override
    public void reloadSubscribeList(RequestParams params, final ApiResultCallback callback) {
        // Same request as loadSubscribeList, so its behavior differs only through the params.
        HttpRequest.get("http://api.service.example/api//api/v1/member/subscribe/listmembersubscribecategories", params, new ApiResponseCallback<SubscibeListResponse>() {

            @Override
            public void onResponse(SubscibeListResponse response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void onErrorCode(int errcode, String errMsg) {
                super.onErrorCode(errcode, errMsg);
                callback.onError(errcode,errMsg);
                Logger2.logErrorWithTag("我的订阅", "errMsg =" + errMsg + errcode);
            }
        });
    }

    @Override
    public void cancelSubscribe(RequestParams params, final ApiResultCallback callback) {
        HttpRequest.post("http://api.service.example/api//api/v1/member/subscribe/cancelsubscribecategory",params,new StringHttpRequestCallback(){
            @Override
            protected void onSuccess(Object o) {
                // The body is cast to String, so the library must deliver text here.
                parseResponse((String) o);
            }

            protected void parseResponse(String o) {
                // The base onSuccess runs with the raw text before the text is checked.
                super.onSuccess(o);
                JSONObject obj;
                try {
                    obj = new JSONObject(o);
                    // getInt throws JSONException when code is missing or is not a number, and
                    // that lands in the catch below.
                    int code = obj.getInt("code");
                    // Only 2000 counts as success: a body with code 2000 calls onSuccess(null),
                    // while code 5001 calls onError(5001, ...) with the fixed failure text.
                    if (code == 2000){
                        callback.onSuccess(null);
                    }else {
                        callback.onError(code,"取消订阅失败");
                        Logger2.logErrorWithTag("我的订阅","code不为2000 = "+ code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Text that cannot be parsed is reported with the fixed code 404 and the same
                    // message as a refused cancel.
                    callback.onError(404,"取消订阅失败");
                    Logger2.logErrorWithTag("我的订阅","json解析异常");
                }

            }

            @Override
            public void onFailure(int errcode, String errMsg) {
                // Transport failures pass the library's code and message through unchanged, then
                // get logged.
                super.onFailure(errcode, errMsg);
                callback.onError(errcode, errMsg);
                Logger2.logErrorWithTag("我的订阅", "errMsg =" + errMsg + errcode);
            }
        });
    }
}
