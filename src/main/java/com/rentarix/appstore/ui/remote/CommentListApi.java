/*
 * Fetches comment lists from the server and passes the data part of each response to an
 * ApiResultCallback. getCommentList and reloadCommentList send the same GET to the same endpoint,
 * so only the params decide what comes back.
 */
package com.rentarix.appstore.ui.remote;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.CommentInfoResponse;
import com.rentarix.appstore.ui.base.MvpContracts.ApiResultCallback;
import com.rentarix.appstore.ui.contract.CommentContract;

/**
 * 评论列表
 */

public class CommentListApi implements CommentContract.CommentModel {
    @Override
    public void getCommentList(RequestParams params, final ApiResultCallback callback) {
        HttpRequest.get("http://api.service.example/api//api/v1/comment/getcommentlist", params, new ApiResponseCallback<CommentInfoResponse>() {
            @Override
            public void onResponse(CommentInfoResponse response) {
                // Passes on response.getData(), not the wrapper, so callers receive only the data
                // part.
                callback.onSuccess(response.getData());
            }

            @Override
            public void onErrorCode(int errcode, String errMsg) {
                // The base handler runs first, and then the error code and message go to the
                // callback unchanged.
                super.onErrorCode(errcode, errMsg);
                callback.onError(errcode,errMsg);
            }
        });
    }

    @Override
    public void reloadCommentList(RequestParams params, final ApiResultCallback callback) {
        // Identical to getCommentList, so any difference between a load and a reload must come
        // from the params.
        HttpRequest.get("http://api.service.example/api//api/v1/comment/getcommentlist", params, new ApiResponseCallback<CommentInfoResponse>() {
            @Override
            public void onResponse(CommentInfoResponse response) {
                callback.onSuccess(response.getData());
            }
            @Override
            public void onErrorCode(int errcode, String errMsg) {
                super.onErrorCode(errcode, errMsg);
                callback.onError(errcode,errMsg);
            }
        });
    }
}
