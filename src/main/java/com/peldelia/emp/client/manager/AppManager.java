/*
 * Static state shared by the whole client: the App, the current app id that page paths use, and
 * the adapted app id that resource paths use. StartUpActivity sets both ids to the entry app, and
 * each getter returns null until its setter has run.
 */
package com.peldelia.emp.client.manager;

import com.peldelia.emp.client.core.App;

/** The running client and the app of it that is in use. */
public class AppManager {
	private static App app;
	private static String currentAppId;
	private static String adaptedAppId;

	public static App getApp() {
		return app;
	}

	public static void setApp(App app) {
		AppManager.app = app;
	}

	public static String getCurrentAppId() {
		return currentAppId;
	}

	public static void setCurrentAppId(String appId) {
		currentAppId = appId;
	}

	/** Makes appId the app whose folder later resource look-ups use. */
	public static void adapte(String appId) {
		adaptedAppId = appId;
	}

	public static String getAdaptedAppId() {
		return adaptedAppId;
	}
}
