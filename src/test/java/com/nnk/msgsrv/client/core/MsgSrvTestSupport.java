package com.nnk.msgsrv.client.core;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

/**
 * Helpers for the tests that start the manager against the stand-in server.
 */
public class MsgSrvTestSupport {

	/**
	 * Base64 of the stand-in's password, secret.
	 */
	static final String PASSWORD = "c2VjcmV0";

	/**
	 * A handler named in the test configs: it records each session and where it ran, then answers
	 * with the content in upper case.
	 */
	public static class RecordingHandler {

		static final BlockingQueue<RecordingHandler> HANDLED = new LinkedBlockingQueue<RecordingHandler>();

		Session session;
		boolean onParseThread;

		public void record(Session session) {
			this.session = session;
			for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
				onParseThread |= element.getClassName().equals(MessageHandlerTask.class.getName());
			}
			HANDLED.add(this);
			session.response(session.getContent().toUpperCase());
		}
	}

	/**
	 * Writes the config to a temporary file, the port of the stand-in in place of %1$d.
	 */
	static String writeConfig(String xml, int port) throws Exception {
		File file = File.createTempFile("msgsrv", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), String.format(xml, port, PASSWORD).getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * Collects what the client logs: the lines it receives (R:) and sends (S:).
	 */
	static StringWriter captureLog() {
		StringWriter log = new StringWriter();
		Logger.getLogger("MsgSrvClient").addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
		return log;
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
