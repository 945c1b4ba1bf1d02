/*
 * Singleton that init installs as the default handler for every thread. On a crash it logs the
 * stack trace through Log4j and then calls loginOutApp on the App that init was given.
 */
package com.peldelia.emp.client.uitl;

import android.content.Context;

import com.peldelia.emp.client.core.App;

/** Handles the process's uncaught exceptions: logs them and ends the client. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private App app;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context, App app) {
		this.app = app;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log4j.debug(android.util.Log.getStackTraceString(ex));
		app.loginOutApp();
	}
}
