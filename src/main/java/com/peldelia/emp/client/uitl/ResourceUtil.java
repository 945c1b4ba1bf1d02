/*
 * Looks up a drawable id by name at run time, in the given context's own package.
 */
package com.peldelia.emp.client.uitl;

import android.content.Context;

public class ResourceUtil {

	/** The id of the drawable named name, 0 when there is none. */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
