package com.rentarix.appstore.domain;

import com.rentarix.appstore.response.BaseApiResponse;

/**
 * 兑换会员码的结果，只有 code 和 msg。
 */
public class CrashingVIpDataBean extends BaseApiResponse {
}
