package com.peldelia.emp.client.uitl;

import com.peldelia.emp.client.manager.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	public static final String ASSETS = "assets://";

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** Opens a file, or the asset that an "assets://" path names. */
	public static InputStream getFileInputStream(String path) throws IOException {
		if (path.startsWith(ASSETS)) {
			return AppManager.getApp().getAssets().open(path.substring(ASSETS.length()));
		}
		return new FileInputStream(path);
	}
}
