/*
 * Sends every debug message to Android's log under the tag "Log4j".
 */
package com.peldelia.emp.client.uitl;

import android.util.Log;

public class Log4j {

	public static void debug(String msg) {
		Log.d("Log4j", msg);
	}
}
