/*
 * Plain field holder for a phone-side XMPP account: status, uid and password.
 */
package com.cylalor.tv.common.xmpp;

/**
 * 手机端 XMPP 账号（按 uid 查询所得）
 */
public class XmppUser {
	public String status;
	public String uid;
	public String pwd;
}
