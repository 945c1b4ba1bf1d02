/*
 * Reads every file in the assets widget folder as UTF-8 text into one shared static list.
 * AppManager's App must be set first, since its assets are read.
 */
package com.peldelia.emp.client.extend;

import android.content.res.AssetManager;

import com.peldelia.emp.client.core.component.exception.AppException;
import com.peldelia.emp.client.manager.AppManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The scripts of the extension widgets, which every JavaScript engine loads. */
public class ExtenedManager {
	/** The folder in assets that holds the extension-widget scripts. */
	private static final String WIDGET_FOLDER = "js/extend";
	public static List<String> extendWidgetJavascript = new ArrayList<String>();

	public static void loadExtendWidget() {
		// Clearing first means that a second call replaces the list rather than adding duplicates.
		extendWidgetJavascript.clear();
		AssetManager assets = AppManager.getApp().getAssets();
		try {
			for (String name : assets.list(WIDGET_FOLDER)) {
				try (InputStream in = assets.open(WIDGET_FOLDER + "/" + name)) {
					extendWidgetJavascript.add(new String(in.readAllBytes(), "UTF-8"));
				}
			}
		} catch (IOException e) {
			// One unreadable file aborts the whole load with AppException and leaves the files
			// read so far in the list.
			AppException.raise(e);
		}
	}
}
