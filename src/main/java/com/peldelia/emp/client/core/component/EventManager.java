/*
 * Runs callBack in the page's own engine with event and args JSON-quoted: "news" with "{}" runs
 * callBack("news",["{}"]), so the data arrives as a string.
 */
package com.peldelia.emp.client.core.component;

import com.alibaba.fastjson.JSON;
import com.peldelia.emp.client.core.BaseActivity;

/** Hands events to the handlers of a page's JavaScript. */
public class EventManager {

	/** Calls the handler named event in the page's script with args; a page without it is left alone. */
	public static void callBack(BaseActivity activity, String event, String... args) {
		activity.getJavascriptEngine().evaluate(
				"callBack(" + JSON.toJSONString(event) + ", " + JSON.toJSONString(args) + ")");
	}
}
