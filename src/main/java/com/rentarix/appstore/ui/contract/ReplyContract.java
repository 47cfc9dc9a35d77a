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
        void sendReply(Context context, int commentId, String content);
        void sendReplyToReply(Context context, int commentId, String content);
    }
    
    /**
     * 回复模型接口
     */
    interface ReplyModel extends MvpContracts.Model {
        void sendReply(RequestParams params, ApiResultCallback callback);
        void sendReplyToReply(RequestParams params, ApiResultCallback callback);
    }
    
    /**
     * 回复视图接口
     */
    interface ReplyView extends MvpContracts.View2 {
        void onReplySuccess();
        void onReplyError(int errorCode, String errorMessage);
        void onReplyToReplySuccess();
        void onReplyToReplyError(int errorCode, String errorMessage);
    }
}
