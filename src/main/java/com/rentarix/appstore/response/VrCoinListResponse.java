/*
 * Typed response whose data is an unpaged list of VrCoinBean.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VrCoinBean;

import java.util.List;

public class VrCoinListResponse extends DataResponse<List<VrCoinBean>> {
}
