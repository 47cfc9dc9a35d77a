package com.rentarix.appstore.ui.contract;

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.domain.CrashingVIpDataBean;
import com.rentarix.appstore.ui.base.MvpContracts;

/**
 * VIP页面契约接口
 */
public class VipContract {
    
    /**
     * VIP页面导航接口
     */
    public interface VipNavigator extends MvpContracts.Presenter {
    }
    
    /**
     * VIP数据模型接口
     */
    public interface VipModel extends MvpContracts.Model {
        
        /**
         * 加载VIP页面信息
         * @param params 请求参数
         * @param callback 结果回调
         */
        void loadVip(RequestParams params, ApiResultCallback callback);
    }
    
    /**
     * VIP视图接口
     */
    public interface VipView extends MvpContracts.View2 {
        
        /**
         * VIP信息加载成功回调
         * @param vipData VIP数据
         */
        void onVipLoaded(CrashingVIpDataBean vipData);
        
        /**
         * VIP数据加载失败回调
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        void onVipError(int errorCode, String errorMessage);
    }
}
