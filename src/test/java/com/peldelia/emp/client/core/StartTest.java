/*
 * Checks one launch: App is marked initialised, the entry page runs in the first pooled class, its
 * script is the entry app's index.js in the install folder, it gets "{}" as data, and CrashHandler
 * is the default handler.
 */
package com.peldelia.emp.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldelia.emp.client.core.activitys.Activity1;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.uitl.CrashHandler;

import org.junit.Test;

public class StartTest extends ClientTestCase {

	@Test
	public void theLauncherOpensTheEntryPage() throws Exception {
		BaseActivity page = start();
		assertTrue(app.isInit());
		assertTrue(page instanceof Activity1);
		assertEquals(ResourceManager.getInstAppDir() + "entry/src/index.js", app.getTop().getPageUrl());
		assertEquals("{}", js(page, "data"));
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}
}
