/*
 * Shared HTTP timeouts in milliseconds, read by PageMessageParse per request.
 */
package com.mirono.statistics.config;

/**
 * 统计模块网络参数 (毫秒)
 */
public class Config {
	public static int connectTimeou = 10 * 1000;
	public static int readTimeout = 10 * 1000;
}
