/*
 * Runs each client screen as an ActivityGroup and moves between script pages. onCreate registers
 * the activity with App and, when the intent carries "jsUrl", evaluates that script from disk or
 * from its assets copy, then fires "1onLoad" with "jsonData". goTo takes a pooled ActivityModel
 * from App, records the page on it and starts that class with the extras onCreate reads. goBack
 * finds the open page in App.activities, finishes the activities above it and fires "1onBack".
 * onDestroy hands the model back and drops the activity from the shared list, which keeps the pool
 * and the list in step.
 */
package com.peldelia.emp.client.core;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.peldelia.emp.client.core.activitys.ActivityModel;
import com.peldelia.emp.client.core.component.EventManager;
import com.peldelia.emp.client.core.component.exception.AppException;
import com.peldelia.emp.client.core.javascriptEngine.IJavascriptEngine;
import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.uitl.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Every activity of the client. One started with "jsUrl" is a page: it runs that script in an
 * engine of its own and hands the page its "jsonData".
 */
public class BaseActivity extends ActivityGroup {
	/**
	 * Set only when the intent has "jsUrl"; fireEvent and EventManager both call into it, so the
	 * launcher path must not fire events.
	 */
	private IJavascriptEngine javascriptEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App app = (App) getApplication();
		app.addActivity(this);
		String jsUrl = getIntent().getStringExtra("jsUrl");
		if (jsUrl != null) {
			javascriptEngine = app.getJavascripetEngine();
			String path = FileUtil.isFileExist(jsUrl) ? jsUrl : ResourceManager.convertToAssetPath(jsUrl);
			try (InputStream in = FileUtil.getFileInputStream(path)) {
				javascriptEngine.evaluate(in);
			} catch (IOException e) {
				// A missing or unreadable script ends creation with an unchecked AppException.
				AppException.raise(e);
			}
			String json = getIntent().getStringExtra("jsonData");
			// The load event fires only after the script is evaluated, so its handler is defined
			// by then.
			fireEvent("1onLoad", json, getIntent().getBooleanExtra("paramIsObject", false));
		}
	}

	@Override
	protected void onDestroy() {
		App app = (App) getApplication();
		// Only activities started by goTo carry "model"; its pooled class name goes to setUnUsed.
		String model = getIntent().getStringExtra("model");
		if (model != null) {
			app.setUnUsed(model);
		}
		// Removing this entry keeps goBack's scan over App.activities limited to live activities.
		app.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		pressBackKey();
	}

	public IJavascriptEngine getJavascriptEngine() {
		return javascriptEngine;
	}

	public LocalActivityManager getMactivityGroup() {
		return getLocalActivityManager();
	}

	/** The script path of a page of the current app; a path under the apps folder stays. */
	public String getReallyPage(String url) {
		// A path that is already resolved comes back unchanged, so passing it again does no harm.
		if (url.startsWith(ResourceManager.getInstAppDir())) {
			return url;
		}
		// With current app id "entry", "index.html" gives instAppDir + "entry/src/index.js", as
		// StartTest expects.
		return ResourceManager.getInstAppDir() + AppManager.getCurrentAppId() + "/src"
				+ ResourceManager.convertHtmlFileName(url);
	}

	public void gotoPage(String url, String json) {
		goTo(url, json, false, null, null, false, false);
	}

	/** Opens the page url in a free pooled activity and hands it json. */
	public void goTo(String url, String json, boolean paramIsObject, String reserved1,
			String reserved2, boolean reserved3, boolean reserved4) {
		App app = (App) getApplication();
		// The model's class decides which ActivityN runs the page, and its pageUrl is what goBack
		// and pressBackKey later look pages up by.
		ActivityModel model = app.getInstance();
		model.setUsed(true);
		model.setPageUrl(url);
		model.setPreUrl(getIntent().getStringExtra("jsUrl"));
		app.addModel(model);
		// These four extras are exactly what the new activity's onCreate and onDestroy read.
		Intent intent = new Intent().setClassName(this, model.getClassName());
		intent.putExtra("jsUrl", url);
		intent.putExtra("jsonData", json);
		intent.putExtra("paramIsObject", paramIsObject);
		intent.putExtra("model", model.getClassName());
		startActivity(intent);
	}

	public void goBack(String url, String json, String reserved, boolean paramIsObject) {
		goBack(url, json, paramIsObject);
	}

	/** Returns to the open page url: the pages above it finish, and it gets json as its back event. */
	public void goBack(String url, String json, boolean paramIsObject) {
		App app = (App) getApplication();
		ActivityModel model = app.getTopActivityModelByUrl(url);
		ArrayList<Activity> activities = app.activities;
		int index = activities.size() - 1;
		// Scans down from the newest activity to the last one whose class is the page's pooled
		// class; everything above that index was opened on top of it.
		while (!activities.get(index).getClass().getName().equals(model.getClassName())) {
			index--;
		}
		BaseActivity page = (BaseActivity) activities.get(index);
		// Iterates a copy, since onDestroy of a finished activity removes it from this same list.
		for (Activity a : new ArrayList<Activity>(activities.subList(index + 1, activities.size()))) {
			// A page shown inside a group ends with its group.
			if (!a.isChild()) {
				a.finish();
			}
		}
		// The event goes to the page that stays on screen, not to this activity, which may have
		// been finished just above.
		page.fireOnBackEvent(json, paramIsObject);
	}

	public void fireOnBackEvent(String json, boolean isObject) {
		fireEvent("1onBack", json, isObject);
	}

	/** One page back; the activity finishes when no page is below. */
	public void pressBackKey() {
		ActivityModel next = ((App) getApplication()).getNextTop();
		if (next == null) {
			finish();
		} else {
			// The page below gets "{}" as its back data, which the back-key test checks.
			goBack(next.getPageUrl(), "{}", false);
		}
	}

	/** Calls the page's handler event with json, as an object or as the string. */
	private void fireEvent(String event, String json, boolean isObject) {
		// As an object the json is spliced raw into the script and must be valid JavaScript:
		// "{\"a\":1}" runs callBack("1onLoad", [{"a":1}]).
		if (isObject) {
			javascriptEngine.evaluate("callBack(" + JSON.toJSONString(event) + ", [" + json + "])");
		} else {
			EventManager.callBack(this, event, json);
		}
	}
}
