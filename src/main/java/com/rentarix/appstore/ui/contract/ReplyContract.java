/*
 * Declares the MVP roles for liking a reply or comment and undoing it. The navigator takes a
 * comment id and user id, the model sends prepared RequestParams through ApiResultCallback, and
 * the view hears the outcome of each action.
 */
package com.rentarix.appstore.ui.contract;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.ui.base.MvpContracts;

/**
 * 回复契约接口
 */
public interface ReplyContract {
    
    /**
     * 回复导航接口
     */
    interface ReplyNavigator extends MvpContracts.Presenter {
        void praise(Context context, int commentId, String userId);
        void cancelPraise(Context context, int commentId, String userId);
    }
    
    /**
     * 回复模型接口
     */
    interface ReplyModel extends MvpContracts.Model {
        void addPraise(RequestParams params, ApiResultCallback callback);
        void removePraise(RequestParams params, ApiResultCallback callback);
    }
    
    /**
     * 回复视图接口
     */
    interface ReplyView extends MvpContracts.View2 {
        /**
         * Each action has its own success callback and its own failure callback with an error code
         * and message.
         */
        void onPraiseSuccess();
        void onPraiseFailed(int errorCode, String errorMessage);
        void onCancelPraiseSuccess();
        void onCancelPraiseFailed(int errorCode, String errorMessage);
    }
}
