/*
 * Typed response carrying one VrCoinAlipay order and its sign string.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VrCoinAlipay;

public class VrCoinAlipayResponse extends DataResponse<VrCoinAlipay> {
}
