package com.nnk.msgsrv.client.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MultiThreadExecutors {

	/**
	 * One shared scheduled pool. The parse loop and the selector loop never end and hold two
	 * threads for good; the others run the pulses.
	 */
	private static final ScheduledExecutorService service = Executors.newScheduledThreadPool(4);

	public static void execute(Runnable command) {
		service.execute(command);
	}

	public static void scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
		service.scheduleAtFixedRate(command, initialDelay, period, unit);
	}

}
