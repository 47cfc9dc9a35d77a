/*
 * Typed response whose data is an unpaged list of VrCoinHistoryItem.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VrCoinHistoryItem;

import java.util.List;

public class VrCoinConsumeHistoryListResponse extends DataResponse<List<VrCoinHistoryItem>> {
}
