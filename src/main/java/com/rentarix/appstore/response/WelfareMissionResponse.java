/*
 * Typed response whose data is an unpaged list of WelfareMission.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.WelfareMission;

import java.util.List;

public class WelfareMissionResponse extends DataResponse<List<WelfareMission>> {
}
