/*
 * Checks that engines from the app hold both the system scripts (seen by the callBack function)
 * and the extension widget scripts (seen by testWidget), even after the pool runs dry. It also
 * checks that loadExtendWidget on a new engine adds only the widget scripts.
 */
package com.peldelia.emp.client.core.javascriptEngine;

import static org.junit.Assert.assertEquals;

import com.peldelia.emp.client.core.ClientTestCase;

import org.junit.Test;

public class JavascriptEngineTest extends ClientTestCase {

	private static void assertLoaded(IJavascriptEngine je) {
		assertEquals("function", je.evaluate("typeof callBack"));
		assertEquals("widget", je.evaluate("testWidget()"));
	}

	@Test
	public void aPooledEngineHasTheSystemAndExtensionScripts() {
		assertLoaded(app.getJavascripetEngine());
	}

	@Test
	public void anEmptyPoolStillGivesALoadedEngine() {
		// Empties the pool before the last engine is taken.
		while (app.getContextListSize() > 0) {
			app.getJavascripetEngine();
		}
		assertLoaded(app.getJavascripetEngine());
	}

	@Test
	public void loadExtendWidgetLoadsTheExtensionScriptsAlone() {
		IJavascriptEngine je = JavascriptEngineFactory.getInstance(2);
		app.loadExtendWidget(je);
		assertEquals("widget", je.evaluate("testWidget()"));
		assertEquals("undefined", je.evaluate("typeof callBack"));
	}
}
