// Small working replacement of the changed volley copy that the client uses, which no registry
// serves: the disk cache and a worker thread that runs the requests.
package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
	private final Cache cache;
	private ExecutorService worker;

	public RequestQueue(Cache cache) {
		this.cache = cache;
	}

	public void start() {
		worker = Executors.newSingleThreadExecutor();
	}

	public Cache getCache() {
		return cache;
	}

	/** Runs the request on the worker thread. */
	public void add(Runnable request) {
		// Throws before start, unlike Volley, which queues requests until then.
		worker.execute(request);
	}
}
