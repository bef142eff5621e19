/*
 * Starts the manager once against a stub server with four services. It then checks three sources:
 * the handler queue, the stub's received lines and the captured client log. Together they show
 * that commands reach configured handlers and answers come back, that the overloaded service
 * answers one order but not the other, that pulses go out, and that long or split messages are
 * joined. All tests share the running manager and the handler queue, so each takes only what it
 * caused.
 */
package com.nnk.msgsrv.client.core;

import static com.nnk.msgsrv.client.core.MsgSrvTestSupport.captureLog;
import static com.nnk.msgsrv.client.core.MsgSrvTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nnk.msgsrv.client.core.MsgSrvTestSupport.RecordingHandler;

import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import msgsrv.MsgSrvStub;

/**
 * Log in, dispatch, overload, pulse and long messages, through one config file.
 */
public class MsgSrvManagerTest {

	private static final String HANDLER = RecordingHandler.class.getName();
	/**
	 * writeConfig fills %1$d with the stub's port and %2$s with the password. The requester has
	 * pulse 300, the worker sets ThreadEnabled, and the overloaded service turns overload on with
	 * a negative OverloadTime and no commands.
	 */
	private static final String CONFIG = "<config><selector timeout='200'/>"
			+ "<msgsrv name='requester' port='%1$d' appname='Requester' username='test' password='%2$s'"
			+ " pulse='300'/>"
			+ "<msgsrv name='responder' port='%1$d' appname='Responder' username='test' password='%2$s'>"
			+ "<command name='Echo' class='" + HANDLER + "' method='record'/></msgsrv>"
			+ "<msgsrv name='worker' port='%1$d' appname='Worker' username='test' password='%2$s'"
			+ " ThreadEnabled='true'>"
			+ "<command name='Echo' class='" + HANDLER + "' method='record'/>"
			+ "<command name='Shout' class='" + HANDLER + "' method='record'/></msgsrv>"
			+ "<msgsrv name='overloaded' port='%1$d' appname='Overloaded' username='test' password='%2$s'"
			+ " OverloadEnabled='true' OverloadTime='-1'/>"
			+ "</config>";

	private static MsgSrvStub stub;
	private static StringWriter log;
	private static MsgSrvService requester;

	@BeforeClass
	public static void start() throws Exception {
		stub = new MsgSrvStub(0, "test", "secret");
		log = captureLog();
		MsgSrvManager.start(MsgSrvTestSupport.writeConfig(CONFIG, stub.getPort()));
		assertTrue(MsgSrvManager.waitingStarted());
		requester = MsgSrvManager.getService("requester");
		assertNotNull(requester);
	}

	@AfterClass
	public static void stop() throws Exception {
		stub.stop();
	}

	private static RecordingHandler nextHandled() throws InterruptedException {
		// Waits up to ten seconds for the next handler call, so a command that is never dispatched
		// fails the test rather than hanging it.
		RecordingHandler handled = RecordingHandler.HANDLED.poll(10, TimeUnit.SECONDS);
		assertNotNull("no command reached the handler", handled);
		return handled;
	}

	@Test
	public void dispatchesCommandsAndAnswersTheSender() throws Exception {
		// Neither an unknown command, nor one that only another service names, nor a line of two
		// fields reaches a handler; the line after them is the first one handled.
		requester.send("localhost.Responder Unknown hello");
		requester.send("localhost.Responder Shout hello");
		requester.send("localhost.Responder Echo");
		requester.send("localhost.Responder Echo hello world");
		RecordingHandler handled = nextHandled();
		// The handler sees the sender's full name, which the stub builds by putting localhost.
		// before the app name.
		assertEquals("localhost.Requester", handled.session.getAppname());
		assertEquals("Echo", handled.session.getCommand());
		assertEquals("hello world", handled.session.getContent());
		// The responder leaves ThreadEnabled unset and its handler runs on the parse thread; the
		// worker below sets it, and its handler runs elsewhere.
		assertTrue(handled.onParseThread);
		waitFor("the answer at the requester", () -> log.toString().contains("R:localhost.Responder Echo HELLO WORLD"));

		requester.send("localhost.Worker Echo in the background");
		handled = nextHandled();
		assertEquals("in the background", handled.session.getContent());
		assertFalse(handled.onParseThread);
	}

	@Test
	public void answersOverloadedRechargeMessagesOnly() throws Exception {
		// The two orders differ only in 11 versus 22. The log must show an answer to the second,
		// with the 1 after Order changed to 9, and none for the first.
		requester.send("localhost.Overloaded Order 1 a b c d e f g h 11 x");
		requester.send("localhost.Overloaded Order 1 a b c d e f g h 22 x");
		waitFor("the recharge answer", () -> log.toString().contains("R:localhost.Overloaded Order 9 a b c d e f g h 22 x \n"));
		assertFalse(log.toString().contains("R:localhost.Overloaded Order 9 a b c d e f g h 11"));
	}

	@Test
	public void sendsPulsesToItself() throws Exception {
		// The pulse is found among the stub's received lines, addressed to the requester itself
		// and stamped in DateUtil's yyyy-MM-dd HH:mm:ss format.
		waitFor("a pulse", () -> stub.received.stream()
				.anyMatch(line -> line.matches("localhost\\.Requester Pulse \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
	}

	@Test
	public void joinsMessagesLongerThanTheBuffers() throws Exception {
		StringBuilder content = new StringBuilder();
		while (content.length() < 5000) {
			content.append("long message ");
		}
		requester.send("localhost.Responder Echo " + content);
		assertEquals(content.toString(), nextHandled().session.getContent());

		// A piece that does not end with the mark waits in the parse loop for the rest; the loop is
		// woken as the selector wakes it, and given time to see the piece alone.
		MsgSrvService responder = MsgSrvManager.getService("responder");
		MessageHandlerTask parser = MessageHandlerTask.getInstance();
		// Puts pieces straight on the responder's receive queue. The first lacks the \n\r mark, so
		// nothing may be handled until the second piece brings it.
		responder.RECEIVE_DATAS.add(new Data(("localhost.Requester Echo " + content).getBytes()));
		synchronized (parser) {
			parser.notifyAll();
		}
		Thread.sleep(100);
		responder.RECEIVE_DATAS.add(new Data("end\n\r".getBytes()));
		// The handled content is both pieces joined, the long text and then end, without the mark.
		assertEquals(content + "end", nextHandled().session.getContent());
	}
}
