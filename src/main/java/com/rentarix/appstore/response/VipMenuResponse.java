/*
 * Typed response carrying one VipMenuConfigBean object as its data.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VipMenuConfigBean;

public class VipMenuResponse extends DataResponse<VipMenuConfigBean> {
}
