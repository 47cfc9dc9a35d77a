/*
 * Keeps one eagerly created registry of Message listeners and hands each Message passed to
 * sendMessage to every listener in the order they were added. It also fetches an XmppUser for a
 * uid by pointing an XmppUserParser at a remote URL built from that uid.
 */
package com.cylalor.tv.common.xmpp;

import com.cylalor.tv.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class XmppManager {
	private static XmppManager instance = new XmppManager();

	private List<XmppListener> listeners = new ArrayList<XmppManager.XmppListener>();

	public static XmppManager getInstance() {
		return instance;
	}

	private XmppManager() {

	}

	public XmppUser getXmppUser(String uid) {
		XmppUser xmppUser = null;
		String url = "https://mobileauth.vendor.example/people/user/getUserByUid.htm?token=YOUR_TOKEN&uid=" + uid;

		LogUtil.d("getXmppUser--->" + url);

		XmppUserParser parser = new XmppUserParser();

		try {
			parser.setUrl(url);
			// Any exception from fetching or parsing is caught and printed, so the caller gets
			// null instead.
			xmppUser = parser.getUser();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xmppUser;
	}

	/**
	 * There is no duplicate check, so a listener added twice receives each message twice.
	 */
	public void addListenr(XmppListener listener) {
		listeners.add(listener);
	}

	public void sendMessage(Message message) {
		int size = this.listeners.size();
		// The size is read once before the loop, so a listener added during a callback is not
		// called until the next message.
		for (int i = 0; i < size; i++) {
			listeners.get(i).recevie(message);
		}
	}

	public void removeListener() {
		this.listeners.clear();
	}

	public void removeListener(XmppListener listener) {
		if (this.listeners.size() > 0) {
			// List.remove(Object) removes only the first entry equal to the listener.
			this.listeners.remove(listener);
		}
	}

	public interface XmppListener {
		public void recevie(Message msg);
	}

}
