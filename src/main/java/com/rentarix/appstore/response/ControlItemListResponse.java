/*
 * Typed response whose data is an unpaged list of ControlItemBean.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.ControlItemBean;

import java.util.List;

public class ControlItemListResponse extends DataResponse<List<ControlItemBean>> {
}
