/*
 * Posts a VIP activation request and hands either the parsed result or the failure to an
 * ApiResultCallback. On success, the body text is parsed with JsonUtils into a
 * CrashingVIpDataBean, which is passed on as is. On failure, the library's code and message are
 * forwarded unchanged.
 */
package com.rentarix.appstore.ui.remote;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.rentarix.appstore.domain.CrashingVIpDataBean;
import com.rentarix.appstore.ui.base.MvpContracts.ApiResultCallback;
import com.rentarix.appstore.ui.contract.VipContract;
import com.rentarix.appstore.utils.JsonUtils;

public class ActivateVipApi implements VipContract.VipModel {
    @Override
    public void activateVipCode(RequestParams params, final ApiResultCallback callback) {
        HttpRequest.post("http://api.service.example/api//api/v1/activity/activatevipcode", params, new StringHttpRequestCallback(){
            @Override
            protected void onSuccess(Object o) {
                // The body arrives as an Object and is cast to String, so the library must deliver
                // text here.
                parseResponse((String) o);
            }

            protected void parseResponse(String s) {
                // The base callback's onSuccess runs with the raw text before the text is parsed.
                super.onSuccess(s);

                CrashingVIpDataBean vipResultBean = JsonUtils.fromJson2(s, CrashingVIpDataBean.class);

                callback.onSuccess(vipResultBean);


            }

            @Override
            public void onFailure(int errcode, String msg) {
                super.onFailure(errcode, msg);
                callback.onError(errcode,msg);
            }


        });
    }
}
