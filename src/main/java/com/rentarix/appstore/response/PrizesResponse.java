/*
 * Paged response: data is a ResultSet wrapping the PrizesBean list.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.PrizesBean;

public class PrizesResponse extends DataResponse<DataResponse.ResultSet<PrizesBean>> {
}
