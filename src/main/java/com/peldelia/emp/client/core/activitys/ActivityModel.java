/*
 * Pool entry kept by App: the class name fixes which ActivityN runs a page, while used, pageUrl
 * and preUrl change as goTo hands the entry out and onDestroy returns it.
 */
package com.peldelia.emp.client.core.activitys;

/** A pooled page activity class and the page that it shows while it is used. */
public class ActivityModel {
	private boolean used;
	private final String className;
	private final String type;
	private String pageUrl;
	/**
	 * The "jsUrl" of the opening page as goTo saw it; null when the opener had none.
	 */
	private String preUrl;

	public ActivityModel(boolean used, String className, String type) {
		this.used = used;
		this.className = className;
		this.type = type;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public String getClassName() {
		return className;
	}

	public String getType() {
		return type;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}
}
