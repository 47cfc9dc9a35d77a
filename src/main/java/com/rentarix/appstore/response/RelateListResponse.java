/*
 * Typed response whose data is an unpaged list of RelateItemInfo.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.RelateItemInfo;

import java.util.List;

public class RelateListResponse extends DataResponse<List<RelateItemInfo>> {
}
