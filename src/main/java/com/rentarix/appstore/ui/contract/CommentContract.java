/*
 * Declares the three MVP roles of the comment screen. The navigator turns screen arguments such as
 * id, page size, login state and user id into loads. The model issues list requests with prepared
 * RequestParams and reports through ApiResultCallback. The view receives a CommentInfo for first
 * and later pages, or an error code and message for each.
 */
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
        /**
         * Two overloads: one without a page, and one that takes an explicit page number.
         */
        void loadCommentList(Context context, int id, int pageSize, boolean logged, String userId);
        void loadCommentList(Context context, int id, int pageSize, int page, boolean logged, String userId);
        void reloadCommentList(Context context, int id, int pageSize, boolean logged, String userId);
        void loadComments(Context context, int id, int type, boolean logged, String userId);
        void loadMoreComments(Context context, int id, int type, int page, boolean logged, String userId);
    }
    
    /**
     * 评论模型接口
     */
    public interface CommentModel extends MvpContracts.Model {
        /**
         * getCommentList and reloadCommentList take the same arguments; only the method called
         * differs.
         */
        void getCommentList(RequestParams params, ApiResultCallback callback);
        void reloadCommentList(RequestParams params, ApiResultCallback callback);
    }
    
    /**
     * 评论视图接口
     */
    public interface CommentView extends MvpContracts.View2 {
        void onCommentsLoaded(CommentInfo commentInfo);
        void onCommentsError(int errorCode, String errorMessage);
        /**
         * Later pages have their own success and error callbacks, separate from the first page.
         */
        void onMoreCommentsLoaded(CommentInfo commentInfo);
        void onMoreCommentsError(int errorCode, String errorMessage);
    }
}
