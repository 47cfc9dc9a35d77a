/*
 * Typed response whose data is an unpaged list of MenuCodeBean.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.MenuCodeBean;

import java.util.List;

public class MenuListResponse extends DataResponse<List<MenuCodeBean>> {
}
