/*
 * Typed response whose data is a single CollectionBean rather than a list.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.CollectionBean;

public class CollectionListResponse extends DataResponse<CollectionBean> {
}
