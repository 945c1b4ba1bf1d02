// Small working replacement of the changed volley copy that the client uses, which no registry
// serves: the settings of the disk cache.
package com.android.volley.config;

public class VolleyCacheConfig {
	private int cacheSize = 50 * 1024 * 1024;

	/** The most bytes that the disk cache keeps. */
	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getCacheSize() {
		return cacheSize;
	}
}
