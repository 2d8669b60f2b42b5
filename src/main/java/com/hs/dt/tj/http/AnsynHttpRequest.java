package com.hs.dt.tj.http;

import android.content.Context;

import com.hs.dt.tj.util.Tools;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.impl.client.DefaultHttpClient;

/** Sends requests on worker threads; the CallBack gets the answer there. */
public class AnsynHttpRequest {

	public static final int POST = 1;

	public static DefaultHttpClient mHttpClient;

	/**
	 * A cached pool adds a thread per waiting request and reuses idle ones. Daemon threads let the
	 * app exit with requests still pending.
	 */
	private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AnsynHttpRequest");
			t.setDaemon(true);
			return t;
		}
	});

	/** Sends the fields to url on a worker thread; with POST they go as a form. */
	public static void doAsynRequest(int sendType, Context context, CallBack callBack, String url, Map<String, String> map, int intUrl) {
		// The default headers are read here, on the caller's thread, before the task runs.
		pool.execute(new MyRunnable(sendType, context, callBack, url, map, Tools.getHeadersByDefault(context), intUrl));
	}
}
