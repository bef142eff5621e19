package com.nnk.msgsrv.client.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadExecutors {

	/**
	 * One background thread; jobs run one at a time in the order they were given.
	 */
	private static final ExecutorService service = Executors.newSingleThreadExecutor();

	public static void execute(Runnable command) {
		service.execute(command);
	}

}
