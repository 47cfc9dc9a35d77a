/*
 * Adds or removes a like on a comment with a POST, and reports only success or failure to an
 * ApiResultCallback. The two methods differ only in their endpoint. On success they pass null,
 * because the response body is not read.
 */
package com.rentarix.appstore.ui.remote;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.base.MvpContracts.ApiResultCallback;
import com.rentarix.appstore.ui.contract.ReplyContract;

/**
 * 点赞、取消点赞
 */

public class CommentPraiseApi implements ReplyContract.ReplyModel {
    @Override
    public void addPraise(RequestParams params, final ApiResultCallback callback) {
        HttpRequest.post("http://api.service.example/api//api/v1/comment/addcommentpraise", params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onResponse(StringResponse response) {
                // Callers get null on success; the StringResponse itself is ignored.
                callback.onSuccess(null);
            }

            @Override
            public void onErrorCode(int errcode, String errMsg) {
                // Forwards the error straight to the callback without calling the base
                // onErrorCode.
                callback.onError(errcode,errMsg);
            }
        });
    }

    @Override
    public void removePraise(RequestParams params, final ApiResultCallback callback) {
        // Mirrors addPraise against the delete endpoint, with the same null-on-success and error
        // forwarding.
        HttpRequest.post("http://api.service.example/api//api/v1/comment/delcommentpraise", params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onResponse(StringResponse response) {
                callback.onSuccess(null);
            }

            @Override
            public void onErrorCode(int errcode, String errMsg) {
                // As in addPraise, the code and message reach the callback unchanged.
                callback.onError(errcode,errMsg);
            }
        });
    }
}
