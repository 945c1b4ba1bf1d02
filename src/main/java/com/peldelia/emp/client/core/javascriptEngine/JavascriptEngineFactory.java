/*
 * Only RHINO is accepted: any other type throws AppException before an engine is built, and each
 * call returns a new RhinoJavascriptEngine.
 */
package com.peldelia.emp.client.core.javascriptEngine;

import com.peldelia.emp.client.core.component.exception.AppException;

public class JavascriptEngineFactory {
	/** The engine type that runs on Rhino. */
	public static final int RHINO = 2;

	/** A new engine of the type, with its own global scope. */
	public static IJavascriptEngine getInstance(int type) {
		if (type != RHINO) {
			AppException.raise("no javascript engine of type " + type);
		}
		return new RhinoJavascriptEngine();
	}
}
