/*
 * Presenter that turns a comment id and a user id into a praise or unpraise request for the model
 * and reports the outcome to the view. Both actions follow the same path: a network check, form
 * parameters from buildParams, then a callback from the model. Every view call is guarded, because
 * detach clears the view and results that arrive after that are dropped.
 */
package com.rentarix.appstore.ui.presenter;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.base.MvpContracts;
import com.rentarix.appstore.ui.contract.ReplyContract;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.NetworkUtils;

/**
 * 评论点赞 / 取消点赞，结果回调给列表（ReplyView）。
 */
public class CommentPraisePresenter implements ReplyContract.ReplyNavigator {

    private final ReplyContract.ReplyModel model;
    /**
     * Not final: detach sets it to null, and the callbacks read it at the moment they run.
     */
    private ReplyContract.ReplyView view;

    public CommentPraisePresenter(ReplyContract.ReplyModel model, ReplyContract.ReplyView view) {
        this.model = model;
        this.view = view;
    }

    /**
     * Only the API method name differs between praise and cancel; both send comment_id and user_id
     * as form fields.
     */
    private RequestParams buildParams(String method, int commentId, String userId) {
        RequestParams params = ApiUtils.createRequestParams(method);
        params.addFormDataPart("comment_id", commentId);
        params.addFormDataPart("user_id", userId);
        return params;
    }

    @Override
    public void praise(Context context, int commentId, String userId) {
        // With no network the model is never called, and the failure is reported immediately
        // through the same onPraiseFailed path that a server error uses.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onPraiseFailed(1003, context.getString(R.string.common_no_network));
            }
            return;
        }
        model.addPraise(buildParams("addcommentpraise", commentId, userId), new MvpContracts.ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    view.onPraiseSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onPraiseFailed(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void cancelPraise(Context context, int commentId, String userId) {
        // Same offline short-circuit as praise, reported through onCancelPraiseFailed.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onCancelPraiseFailed(1003, context.getString(R.string.common_no_network));
            }
            return;
        }
        model.removePraise(buildParams("delcommentpraise", commentId, userId), new MvpContracts.ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    view.onCancelPraiseSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onCancelPraiseFailed(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void detachView() {
        detach();
    }
}
