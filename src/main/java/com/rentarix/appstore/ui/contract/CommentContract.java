package com.rentarix.appstore.ui.contract;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.ui.base.MvpContracts;

/**
 * 评论契约接口
 */
public class CommentContract {
    
    /**
     * 评论导航接口
     */
    public interface CommentNavigator extends MvpContracts.Presenter {
        void submitComment(Context context, int type, int articleId, int replyId, boolean isAnonymous, String content);
        void submitReply(Context context, int articleId, int commentId, boolean isAnonymous, String content);
    }
    
    /**
     * 评论模型接口
     */
    public interface CommentModel extends MvpContracts.Model {
        void submitComment(RequestParams params, ApiResultCallback callback);
        void submitReply(RequestParams params, ApiResultCallback callback);
    }
    
    /**
     * 评论视图接口
     */
    public interface CommentView extends MvpContracts.View2 {
        void onLoadSuccess(CommentInfo commentInfo);
        void onLoadError(int errorCode, String errorMessage);
        void onCommentSuccess(CommentInfo commentInfo);
        void onCommentError(int errorCode, String errorMessage);
    }
}
