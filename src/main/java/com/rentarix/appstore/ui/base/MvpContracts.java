/*
 * Groups the shared MVP contracts: a success/error callback used by models, a presenter with two
 * detach hooks, and empty Model and View2 interfaces.
 */
package com.rentarix.appstore.ui.base;

/**
 * MVP 的基础接口。Model 继承本接口，所以 Model 的子接口里可以直接写 ApiResultCallback。
 */
public interface MvpContracts {

    /**
     * Model 请求结果回调
     */
    interface ApiResultCallback {
        void onSuccess(Object data);

        void onError(int errorCode, String errorMessage);
    }

    interface Presenter {
        /** 页面销毁时断开与视图的联系，之后到达的结果不再回调视图 */
        void detach();

        void detachView();
    }

    interface Model extends MvpContracts {
    }

    interface View2 {
    }
}
