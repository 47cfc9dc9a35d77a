/*
 * Typed response carrying one CommentInfo object as its data.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.CommentInfo;

public class CommentInfoResponse extends DataResponse<CommentInfo> {
}
