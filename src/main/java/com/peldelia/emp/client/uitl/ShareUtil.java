/*
 * Reads a manifest meta-data entry of the calling package and turns a value of any type into a
 * string.
 */
package com.peldelia.emp.client.uitl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareUtil {

	/** The application's meta-data value under key, "" when the manifest has none. */
	public static String getMetaInfo(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				return info.metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Also reached when the package lookup throws NameNotFoundException, so callers cannot
		// tell the two cases apart.
		return "";
	}
}
