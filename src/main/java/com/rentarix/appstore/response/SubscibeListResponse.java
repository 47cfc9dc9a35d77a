/*
 * Typed response whose data is an unpaged list of Subscibe.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.Subscibe;

import java.util.List;

public class SubscibeListResponse extends DataResponse<List<Subscibe>> {
}
