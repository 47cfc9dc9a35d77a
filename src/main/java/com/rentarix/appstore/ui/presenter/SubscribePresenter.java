/*
 * Lists the current user's subscribed categories and cancels a subscription, reporting each result
 * to the attached view. Both list calls build the same form through buildListParams and differ
 * only in the page number, in which model method they call and in which view callback hears the
 * result. Page 1 replaces the list through showBranchList; later pages are appended through
 * onLoadMoreSuccess. Every request reads the user id from UserManager, so a user must be present,
 * and after detach no callback reaches the view.
 */
package com.rentarix.appstore.ui.presenter;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.domain.Subscibe;
import com.rentarix.appstore.ui.base.MvpContracts;
import com.rentarix.appstore.ui.contract.SubscribeContract;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;

/**
 * 我的订阅：分页（每页 10 条）取订阅的栏目，取消订阅。
 */
public class SubscribePresenter implements SubscribeContract.SubscribeNavigator {

    private static final int PAGE_SIZE = 10;

    private final SubscribeContract.SubscribeModel model;
    private SubscribeContract.SubscribeView view;

    public SubscribePresenter(SubscribeContract.SubscribeModel model, SubscribeContract.SubscribeView view) {
        this.model = model;
        this.view = view;
    }

    /**
     * lastTime is sent exactly as the caller gives it; per_page is always 10, so page 3 asks for
     * items 21 to 30.
     */
    private RequestParams buildListParams(String lastTime, int page) {
        RequestParams params = ApiUtils.createRequestParams("listmembersubscribecategories");
        // getUser() is not null-checked, so with no user present this throws NullPointerException
        // before the request is built.
        params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
        params.addFormDataPart("last_time", lastTime);
        params.addFormDataPart("per_page", PAGE_SIZE);
        params.addFormDataPart("page", page);
        return params;
    }

    @Override
    public void loadSubscribeList(Context context, String lastTime) {
        // The first page always goes through reloadSubscribeList with page 1.
        model.reloadSubscribeList(buildListParams(lastTime, 1), new MvpContracts.ApiResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                if (view != null) {
                    // The model must return a List of Subscibe; the unchecked cast cannot verify
                    // the element type, so a wrong element type fails later, where an element is
                    // read.
                    view.showBranchList((List<Subscibe>) data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onLoadError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void loadMoreSubscribeList(Context context, String lastTime, int page) {
        // The caller keeps the page count; nothing here checks that page is above 1 or remembers
        // which pages were loaded.
        model.loadSubscribeList(buildListParams(lastTime, page), new MvpContracts.ApiResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                if (view != null) {
                    view.onLoadMoreSuccess((List<Subscibe>) data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onLoadMoreError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void cancelSubscribe(Context context, String subsId) {
        // Cancelling uses the same user id lookup, so the same null rule holds; subsId goes out as
        // category_id.
        RequestParams params = ApiUtils.createRequestParams("cancelsubscribecategory");
        params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
        params.addFormDataPart("category_id", subsId);
        model.cancelSubscribe(params, new MvpContracts.ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    // The reply's data is ignored; the view only learns that the cancel went
                    // through and must update its own list.
                    view.onCancelSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onCancelError(errorCode, errorMessage);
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
