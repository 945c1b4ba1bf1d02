/*
 * Loads client.properties from the App's assets into a new ClientConfig on each init.
 * getClientConfig is null before the first init. A failed read throws AppException before the
 * field is assigned, so any earlier config stays.
 */
package com.peldelia.emp.client.manager;

import com.peldelia.emp.client.core.component.exception.AppException;
import com.peldelia.emp.client.manager.config.ClientConfig;

import java.io.IOException;
import java.io.InputStream;

/** Reads the client settings shipped in assets. */
public class ConfigManager {
	private static final String CLIENT_SETTINGS = "client.properties";
	private static ClientConfig clientConfig;

	public static void init() {
		ClientConfig config = new ClientConfig();
		try (InputStream in = AppManager.getApp().getAssets().open(CLIENT_SETTINGS)) {
			config.load(in);
		} catch (IOException e) {
			AppException.raise(e);
		}
		clientConfig = config;
	}

	public static ClientConfig getClientConfig() {
		return clientConfig;
	}
}
