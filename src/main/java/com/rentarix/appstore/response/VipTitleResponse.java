/*
 * Typed response carrying one VipTitleBean object as its data.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VipTitleBean;

public class VipTitleResponse extends DataResponse<VipTitleBean> {
}
