/*
 * Public mutable fields with no defaults, so callers fill them directly and unset ones stay null.
 */
package com.mirono.epg.corelib.model.transscreen;

/**
 * 待补发的服务器请求（paramter 非空时为 POST 内容）
 */
public class QueueItem {
	public String id;
	public String url;
	public String paramter;
}
