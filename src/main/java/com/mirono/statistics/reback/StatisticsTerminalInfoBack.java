/*
 * Single-method callback that receives a terminal-info report's outcome string.
 */
package com.mirono.statistics.reback;

/**
 * 终端信息上报结果回调, 参数为 {"status":"0|1","message":".."}
 */
public interface StatisticsTerminalInfoBack {
	void reBack(String result);
}
