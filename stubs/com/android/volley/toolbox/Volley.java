// Small working replacement of the changed volley copy that the client uses, which no registry
// serves: builds a request queue with its disk cache in the app's cache folder.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.config.VolleyCacheConfig;

import java.io.File;

public class Volley {

	public static RequestQueue newRequestQueue(Context context, VolleyCacheConfig config) {
		// Returns an unstarted queue, whereas Volley's newRequestQueue starts it before returning.
		return new RequestQueue(new Cache(new File(context.getCacheDir(), "volley"), config));
	}
}
