/*
 * Declares the MVP roles of the subscription list. The navigator loads a first page from a
 * lastTime string, loads further pages with a page number, and cancels by subscription id. The
 * model runs these as requests built from RequestParams, and the view receives subscription lists
 * or an error code and message for each action.
 */
package com.rentarix.appstore.ui.contract;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.domain.Subscibe;
import com.rentarix.appstore.ui.base.MvpContracts;

import java.util.List;

/**
 * 订阅契约接口
 */
public interface SubscribeContract {
    
    /**
     * 订阅导航接口
     */
    interface SubscribeNavigator extends MvpContracts.Presenter {
        /**
         * lastTime is passed through as a String, not parsed into a date.
         */
        void loadSubscribeList(Context context, String lastTime);
        void loadMoreSubscribeList(Context context, String lastTime, int page);
        void cancelSubscribe(Context context, String subsId);
    }
    
    /**
     * 订阅模型接口
     */
    interface SubscribeModel extends MvpContracts.Model {
        /**
         * The model pairs loadSubscribeList with reloadSubscribeList, while the navigator pairs it
         * with loadMoreSubscribeList, which takes a page number.
         */
        void loadSubscribeList(RequestParams params, ApiResultCallback callback);
        void reloadSubscribeList(RequestParams params, ApiResultCallback callback);
        void cancelSubscribe(RequestParams params, ApiResultCallback callback);
    }
    
    /**
     * 订阅视图接口
     */
    interface SubscribeView extends MvpContracts.View2 {
        /**
         * The first page arrives here, and later pages arrive through onLoadMoreSuccess.
         */
        void showBranchList(List<Subscibe> subscribes);
        void onLoadError(int errorCode, String errorMessage);
        void onLoadMoreSuccess(List<Subscibe> subscribes);
        void onLoadMoreError(int errorCode, String errorMessage);
        /**
         * Cancelling reports success without data; only failures carry a code and message.
         */
        void onCancelSuccess();
        void onCancelError(int errorCode, String errorMessage);
    }
}
