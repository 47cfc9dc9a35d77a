/*
 * Typed response carrying one SystemConfigBean object as its data.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.SystemConfigBean;

public class SystemConfigResponse extends DataResponse<SystemConfigBean> {
}
