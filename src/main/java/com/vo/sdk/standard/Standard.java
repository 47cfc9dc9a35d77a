/*
 * Only overrides the order source; everything else comes from BaseStandard.
 */
package com.vo.sdk.standard;

/**
 * 大厅：标准的鉴权、代理、目录、播放与账户，订单来源与充值相同
 */
public class Standard extends BaseStandard {
	private static final String ORDER_FROM = "15";

	@Override
	public String getOrderFrom() {
		return ORDER_FROM;
	}
}
