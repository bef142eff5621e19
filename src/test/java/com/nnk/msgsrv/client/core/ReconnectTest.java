/*
 * Checks that when the server goes away and a new one listens on the same port, both services log
 * in again and commands flow as before.
 */
package com.nnk.msgsrv.client.core;

import static com.nnk.msgsrv.client.core.MsgSrvTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nnk.msgsrv.client.core.MsgSrvTestSupport.RecordingHandler;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import msgsrv.MsgSrvStub;

public class ReconnectTest {

	private static final String CONFIG = "<config><selector timeout='200'/>"
			+ "<msgsrv name='requester' port='%1$d' appname='Requester' username='test' password='%2$s'"
			+ " reconnect='200'/>"
			+ "<msgsrv name='responder' port='%1$d' appname='Responder' username='test' password='%2$s'"
			+ " reconnect='200'>"
			+ "<command name='Echo' class='" + RecordingHandler.class.getName() + "' method='record'/></msgsrv>"
			+ "</config>";

	@Test
	public void logsInAgainWhenTheServerComesBack() throws Exception {
		MsgSrvStub first = new MsgSrvStub(0, "test", "secret");
		MsgSrvManager.start(MsgSrvTestSupport.writeConfig(CONFIG, first.getPort()));
		assertTrue(MsgSrvManager.waitingStarted());

		// Stopping the first stub closes every connection it holds, so both services lose their
		// link and, with reconnect set to 200, keep trying the port.
		first.stop();
		// The new stub can bind the same port because stop waits for the old accept thread to
		// finish.
		final MsgSrvStub second = new MsgSrvStub(first.getPort(), "test", "secret");
		try {
			waitFor("both logins at the new server",
					() -> second.received.stream().filter(line -> line.startsWith(". User ")).count() == 2);
			final MsgSrvService requester = MsgSrvManager.getService("requester");
			final MsgSrvService responder = MsgSrvManager.getService("responder");
			waitFor("access granted again", () -> requester.isInit && responder.isInit);

			requester.send("localhost.Responder Echo after reconnect");
			RecordingHandler handled = RecordingHandler.HANDLED.poll(10, TimeUnit.SECONDS);
			assertNotNull(handled);
			assertEquals("after reconnect", handled.session.getContent());
		} finally {
			second.stop();
		}
	}
}
