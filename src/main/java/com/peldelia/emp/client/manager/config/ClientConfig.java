/*
 * Typed reads over Properties: each getter returns the raw string, or null when the key is absent,
 * with no parsing.
 */
package com.peldelia.emp.client.manager.config;

import java.util.Properties;

/** The client settings. */
public class ClientConfig extends Properties {

	public String getEntryAppId() {
		return getProperty("entryAppId");
	}

	public String getEntryPage() {
		return getProperty("entryPage");
	}

	/** The disk cache of images, in megabytes. */
	public String getMaxImageCache() {
		return getProperty("maxImageCache");
	}
}
