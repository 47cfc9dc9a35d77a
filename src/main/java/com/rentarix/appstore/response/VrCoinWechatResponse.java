/*
 * Typed response carrying one VrCoinWechat order with its TnBean.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VrCoinWechat;

public class VrCoinWechatResponse extends DataResponse<VrCoinWechat> {
}
