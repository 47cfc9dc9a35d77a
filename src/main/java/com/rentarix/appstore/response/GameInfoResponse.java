/*
 * Typed response carrying one GameInfo object as its data.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.GameInfo;

public class GameInfoResponse extends DataResponse<GameInfo> {
}
