/*
 * Sends a VIP activation code for the current user and passes the outcome to the view. A reply
 * that reaches onSuccess goes to onExchangeResult as a CrashingVIpDataBean, and the view must then
 * judge whether the exchange succeeded. A failed request goes to onExchangeFailed. Once detach has
 * run, both callbacks do nothing.
 */
package com.rentarix.appstore.ui.presenter;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.domain.CrashingVIpDataBean;
import com.rentarix.appstore.ui.base.MvpContracts;
import com.rentarix.appstore.ui.contract.VipContract;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.UserManager;

/**
 * 用 VIP 兑换码兑换会员。请求完成时把结果（code/msg）交给页面判断，请求失败时回调 onExchangeFailed。
 */
public class CrashingVipPresenter implements VipContract.VipNavigator {

    private final VipContract.VipModel model;
    private VipContract.VipView view;

    public CrashingVipPresenter(VipContract.VipModel model, VipContract.VipView view) {
        this.model = model;
        this.view = view;
    }

    public void exchange(Context context, String code) {
        RequestParams params = ApiUtils.createRequestParams("activatevipcode");
        // UserManager.getUser() is dereferenced without a check, so a call with no user present
        // throws NullPointerException before anything is sent.
        params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
        params.addFormDataPart("code", code);
        model.activateVipCode(params, new MvpContracts.ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    // The model must deliver a CrashingVIpDataBean, or the cast throws
                    // ClassCastException.
                    view.onExchangeResult((CrashingVIpDataBean) data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onExchangeFailed(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void detach() {
        // Clears only the view; a request in flight still finishes, but its result is discarded.
        view = null;
    }

    @Override
    public void detachView() {
        detach();
    }
}
