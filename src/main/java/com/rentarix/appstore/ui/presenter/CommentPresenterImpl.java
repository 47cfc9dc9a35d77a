/*
 * Loads a news page's or anonymous board post's comments page by page through the model and hands
 * each result to the attached view. Every public entry point goes through buildParams and then one
 * of two loaders: loadFirstPage always asks for page 1 and reports to the first-page callbacks,
 * while loadPage reports to the "more" callbacks whatever page it is given. The comment type is
 * fixed at construction from the view's class unless the caller passes one. After detach the view
 * reference is null, so replies that arrive later are dropped.
 */
package com.rentarix.appstore.ui.presenter;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.ui.activity.NewsInfoActivity;
import com.rentarix.appstore.ui.base.MvpContracts;
import com.rentarix.appstore.ui.contract.CommentContract;
import com.rentarix.appstore.utils.ApiUtils;

/**
 * 评论列表（comment/getcommentlist）。第一页回调 onCommentsLoaded，之后的页回调 onMoreCommentsLoaded。
 * 不带 type 的方法按页面取评论类型：资讯页为 7，匿名板帖子为 8。
 */
public class CommentPresenterImpl implements CommentContract.CommentNavigator {

    private static final int TYPE_NEWS = 7;
    private static final int TYPE_ARTICLE = 8;

    private final CommentContract.CommentModel model;
    private CommentContract.CommentView view;
    private final int defaultType;

    public CommentPresenterImpl(CommentContract.CommentModel model, CommentContract.CommentView view) {
        this.model = model;
        this.view = view;
        // Chosen once, from the view passed in: a NewsInfoActivity gets 7 and any other view gets
        // 8, so methods without a type always use this value.
        this.defaultType = view instanceof NewsInfoActivity ? TYPE_NEWS : TYPE_ARTICLE;
    }

    /**
     * The form carries mid, type, per_page and page on every call; user_id is added only when
     * logged is true, so userId is ignored for guests.
     */
    private RequestParams buildParams(int id, int type, int pageSize, int page, boolean logged, String userId) {
        RequestParams params = ApiUtils.createRequestParams("getcommentlist");
        params.addFormDataPart("mid", id);
        params.addFormDataPart("type", type);
        params.addFormDataPart("per_page", pageSize);
        params.addFormDataPart("page", page);
        if (logged) {
            params.addFormDataPart("user_id", userId);
        }
        return params;
    }

    /** 第一页 */
    private void loadFirstPage(int id, int type, int pageSize, boolean logged, String userId) {
        // Page 1 goes through model.reloadCommentList, not getCommentList, and its result replaces
        // the list through onCommentsLoaded.
        model.reloadCommentList(buildParams(id, type, pageSize, 1, logged, userId), new MvpContracts.ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // View is null once detach has run; a reply that arrives after that is dropped
                // rather than touching a closed screen.
                if (view != null) {
                    // The model must deliver a CommentInfo here, or the cast throws
                    // ClassCastException.
                    view.onCommentsLoaded((CommentInfo) data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onCommentsError(errorCode, errorMessage);
                }
            }
        });
    }

    /** 第 page 页（page > 1） */
    private void loadPage(int id, int type, int pageSize, int page, boolean logged, String userId) {
        // The page number is passed through unchecked, so a call with page 1 still reports to
        // onMoreCommentsLoaded and not onCommentsLoaded.
        model.getCommentList(buildParams(id, type, pageSize, page, logged, userId), new MvpContracts.ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    view.onMoreCommentsLoaded((CommentInfo) data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onMoreCommentsError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void loadCommentList(Context context, int id, int pageSize, boolean logged, String userId) {
        // Same request as reloadCommentList: both load page 1 with the page's own comment type.
        loadFirstPage(id, defaultType, pageSize, logged, userId);
    }

    @Override
    public void loadCommentList(Context context, int id, int pageSize, int page, boolean logged, String userId) {
        loadPage(id, defaultType, pageSize, page, logged, userId);
    }

    @Override
    public void reloadCommentList(Context context, int id, int pageSize, boolean logged, String userId) {
        loadFirstPage(id, defaultType, pageSize, logged, userId);
    }

    @Override
    public void loadComments(Context context, int id, int type, boolean logged, String userId) {
        // The explicit-type variants fix the page size at 10, whatever the caller's pageSize
        // elsewhere.
        loadFirstPage(id, type, 10, logged, userId);
    }

    @Override
    public void loadMoreComments(Context context, int id, int type, int page, boolean logged, String userId) {
        loadPage(id, type, 10, page, logged, userId);
    }

    @Override
    public void detach() {
        // Only drops the view reference; a request already sent still completes, and its callbacks
        // then do nothing.
        view = null;
    }

    @Override
    public void detachView() {
        detach();
    }
}
