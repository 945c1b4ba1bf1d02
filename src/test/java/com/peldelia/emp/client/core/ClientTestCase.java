/*
 * Base for the Robolectric tests: each test gets the App built from the manifest and waits for its
 * engines. Robolectric neither creates started activities nor destroys finished ones, so tests
 * drive both by hand. next() builds the activity started last, and destroyFinished runs onDestroy
 * through the controllers kept here.
 */
package com.peldelia.emp.client.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The client as Robolectric starts it from the manifest, and the host's part of starting pages. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClientTestCase {
	protected App app;
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

	@Before
	public void waitForEnginePool() throws InterruptedException {
		app = (App) RuntimeEnvironment.getApplication();
		// App.onCreate fills its pool of six engines from a thread of its own.
		for (int i = 0; i < 2000 && app.getContextListSize() < 6; i++) {
			Thread.sleep(10);
		}
	}

	/** Creates the activity that the intent names, as Android would. */
	protected Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		controllers.add(controller);
		// setup() runs create, start and resume, so the page's script and load event have run by
		// the time this returns.
		return controller.setup().get();
	}

	/** Creates the activity that was started last. */
	protected BaseActivity next() throws ClassNotFoundException {
		return (BaseActivity) launch(shadowOf(app).getNextStartedActivity());
	}

	/** Destroys the activities that finished, as Android would. */
	protected void destroyFinished() {
		for (ActivityController<? extends Activity> controller : controllers) {
			// Already destroyed controllers are skipped, so calling this twice is harmless.
			if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
				controller.destroy();
			}
		}
	}

	/** Starts the client from its launcher and gives the entry page that it opens. */
	protected BaseActivity start() throws ClassNotFoundException {
		launch(new Intent(app, StartUpActivity.class));
		return next();
	}

	protected static Object js(BaseActivity page, String script) {
		return page.getJavascriptEngine().evaluate(script);
	}
}
