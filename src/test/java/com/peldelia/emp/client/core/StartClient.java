/*
 * A runnable trace rather than an assertion test: it asks the package manager for the launcher
 * activity, starts it and the page it opens, then prints the page's class, script path and data to
 * standard output.
 */
package com.peldelia.emp.client.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

/**
 * Starts the client in Robolectric as Android would: App from the manifest, then its launcher
 * activity, then the activities that it starts. Run: mvn -q test -Dtest=StartClient
 */
public class StartClient extends ClientTestCase {

	@Test
	public void runTheClient() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("Launcher: " + launcher.getComponent().getClassName());
		launch(launcher);
		BaseActivity page = next();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Showing: " + page.getClass().getName());
		System.out.println("Page script: " + page.getIntent().getStringExtra("jsUrl"));
		System.out.println("Page data: " + js(page, "data"));
	}
}
