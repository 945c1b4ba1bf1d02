/*
 * Immutable msg_config row as DBAdapter reads it; appId and url are null when their columns are.
 */
package com.peldelia.emp.client.core.component.db;

/** What a push message of a type opens: pages (url) of an app. */
public class MsgConfig {
	private final String msgType;
	private final String appId;
	private final String url;

	public MsgConfig(String msgType, String appId, String url) {
		this.msgType = msgType;
		this.appId = appId;
		this.url = url;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getAppId() {
		return appId;
	}

	public String getUrl() {
		return url;
	}
}
