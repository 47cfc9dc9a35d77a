/*
 * Typed response carrying one NewsInfoBean object as its data.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.NewsInfoBean;

public class NewsInfoResponse extends DataResponse<NewsInfoBean> {
}
