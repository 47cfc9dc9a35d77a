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
        void loadSubscribes(Context context, int currentPage);
        void searchSubscribes(Context context, String keywords);
        void cancelSubscribe(Context context, String subsId, int position);
    }
    
    /**
     * 订阅模型接口
     */
    interface SubscribeModel extends MvpContracts.Model {
        void loadSubscribes(RequestParams params, ApiResultCallback callback);
        void searchSubscribes(RequestParams params, ApiResultCallback callback);
        void cancelSubscribe(RequestParams params, ApiResultCallback callback);
    }
    
    /**
     * 订阅视图接口
     */
    interface SubscribeView extends MvpContracts.View2 {
        void onLoadSuccess(List<Subscibe> subscribes);
        void onLoadError(int errorCode, String errorMessage);
        void onSearchSuccess(List<Subscibe> subscribes);
        void onSearchError(int errorCode, String errorMessage);
        void onCancelSuccess();
        void onCancelError(int errorCode, String errorMessage);
    }
}
