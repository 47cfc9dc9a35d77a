/*
 * Typed response whose data is a plain, unpaged list of ActBean.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.ActBean;

import java.util.List;

public class ActHistoryListResponse extends DataResponse<List<ActBean>> {
}
