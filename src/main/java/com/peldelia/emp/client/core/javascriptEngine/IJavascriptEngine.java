package com.peldelia.emp.client.core.javascriptEngine;

import java.io.InputStream;

/** A JavaScript engine with a global scope of its own. */
public interface IJavascriptEngine {

	/** Runs the script read from in and gives back its result. */
	Object evaluate(InputStream in);

	/** Runs the script and gives back its result. */
	Object evaluate(String script);
}
