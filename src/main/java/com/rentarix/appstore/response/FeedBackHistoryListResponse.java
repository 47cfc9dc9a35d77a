/*
 * Typed response whose data is a single FeedbackDataHeadBean object.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.FeedbackDataHeadBean;

public class FeedBackHistoryListResponse extends DataResponse<FeedbackDataHeadBean> {
}
