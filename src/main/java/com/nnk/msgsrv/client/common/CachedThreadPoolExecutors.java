/*
 * One shared cached thread pool for every caller of execute; it creates threads on demand and
 * reuses idle ones.
 */
package com.nnk.msgsrv.client.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedThreadPoolExecutors {

	private static final ExecutorService service = Executors.newCachedThreadPool();
	
	public static void execute(Runnable command) {
		service.execute(command);
	}
	
}
