/*
 * isDebug reports the build's DEBUG flag, and d passes straight to android.util.Log.
 */
package com.peldelia.emp.client.debug;

import com.peldelia.emp.client.core.BuildConfig;

public class Log {

	public static boolean isDebug() {
		return BuildConfig.DEBUG;
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
