/*
 * Maps app and page names onto the install folder and onto the shipped assets copy. init must run
 * before any other method, because every path is built from instAppDir.
 */
package com.peldelia.emp.client.manager;

import com.peldelia.emp.client.uitl.FileUtil;

import java.io.File;

/** Paths of the installed apps, each in a folder of its own under getInstAppDir(). */
public class ResourceManager {
	/** The folder in assets that holds the shipped copy of the apps. */
	private static final String ASSET_APPS = "apps/";
	private static String instAppDir;

	public static void init(String packageName) {
		// Example: package "p" gives "/data/data/p/apps/"; the trailing separator is what the
		// concatenations below rely on.
		instAppDir = "/data/data/" + packageName + File.separator + ASSET_APPS;
	}

	public static String getInstAppDir() {
		return instAppDir;
	}

	/** A page's script: "index.html" gives "/index.js". */
	public static String convertHtmlFileName(String fileName) {
		// Only a trailing ".html" is replaced, so "a/b.htm" becomes "/a/b.htm".
		String script = fileName.replaceAll("\\.html$", ".js");
		return script.startsWith(File.separator) ? script : File.separator + script;
	}

	/** The same file in the shipped copy of the apps folder in assets. */
	public static String convertToAssetPath(String path) {
		if (path.startsWith(instAppDir)) {
			path = ASSET_APPS + path.substring(instAppDir.length());
		}
		return FileUtil.ASSETS + path;
	}

	/** A resource name resolved against the folder of the adapted app; URLs and full paths stay. */
	public static String getResourcePathFormRes(String name) {
		// Any name starting with "http" passes through, https included.
		if (name.startsWith("http") || name.startsWith(File.separator)) {
			return name;
		}
		return instAppDir + AppManager.getAdaptedAppId() + File.separator + name;
	}
}
