/*
 * Paged response: data is a ResultSet wrapping VipCrashingBean entries.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VipCrashingBean;

public class VipCashingHistoryListResponse extends DataResponse<DataResponse.ResultSet<VipCrashingBean>> {
}
