/*
 * Binds DataResponse.ResultSet to FeedbackListBean rows and adds nothing of its own.
 */
package com.rentarix.appstore.domain;

import com.rentarix.appstore.response.DataResponse;

public class FeedbackDataHeadBean extends DataResponse.ResultSet<FeedbackListBean> {
}
