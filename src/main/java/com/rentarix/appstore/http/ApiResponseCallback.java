/*
 * Turns okhttpfinal results into calls on subclasses. onSuccess casts the body to T and
 * handleResponse branches on its code, while transport failures from onFailure go straight to
 * onErrorCode. Subclasses implement onResponse and may override onErrorCode.
 */
package com.rentarix.appstore.http;

import android.content.Intent;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.response.BaseApiResponse;
import com.rentarix.appstore.service.UpdateTokenTimeService;
import com.rentarix.appstore.utils.ToastUtils;

public abstract class ApiResponseCallback<T extends BaseApiResponse> extends BaseHttpRequestCallback {

    @Override
    protected void onSuccess(Object o) {
        T response = (T) o;
        handleResponse(response);

    }

    protected void handleResponse(T response) {
        int code = response.getCode();
        if (code == 2000) {// 成功
            onResponse(response);
        } else if (code == 3017) {
            ToastUtils.show("网络异常:3017");
        }else if (code==6003){
            onResponse(response);
            ToastUtils.show("购买资源尚未过期，无需购买");
        } else {// 错误码
            onErrorCode(code, response.getMsg());
        }
    }
    @Override
    public void onFailure(int errorCode, String msg) {
        super.onFailure(errorCode, msg);
        // Transport failure codes share onErrorCode with server codes, so 1003 from either path
        // starts the token service.
        onErrorCode(errorCode, msg);
    }
    @Override
    public void onFinish() {
        super.onFinish();
    }

    public abstract void onResponse(T response);




    public void onErrorCode(int errorCode, String msg) {
        // Only 1003 has an effect by default; every other code is ignored unless a subclass
        // overrides this.
        if (errorCode == 1003) {
            Intent mIntent = new Intent(AppContext.getInstance(), UpdateTokenTimeService.class);
            AppContext.getInstance().startService(mIntent);

        }


    }
}
