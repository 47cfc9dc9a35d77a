/*
 * Typed response carrying one VideoInfo detail object as its data.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VideoInfo;

public class VideoDetailInfoResponse extends DataResponse<VideoInfo> {
}
