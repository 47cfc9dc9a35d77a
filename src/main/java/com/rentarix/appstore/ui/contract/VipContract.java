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
         * 兑换VIP激活码
         * @param params 请求参数
         * @param callback 结果回调
         */
        void activateVipCode(RequestParams params, ApiResultCallback callback);
    }
    
    /**
     * VIP视图接口
     */
    public interface VipView extends MvpContracts.View2 {
        
        /**
         * 兑换请求完成回调（成功与否看 code）
         * @param vipData VIP数据
         */
        void onExchangeResult(CrashingVIpDataBean vipData);
        
        /**
         * 兑换请求失败回调
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        void onExchangeFailed(int errorCode, String errorMessage);
    }
}
