/*
 * Checks that a rejected login leaves startup failed and no service published, while the client
 * keeps trying to log in.
 */
package com.nnk.msgsrv.client.core;

import static com.nnk.msgsrv.client.core.MsgSrvTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import msgsrv.MsgSrvStub;

public class AccessDenyTest {

	@Test
	public void wrongPasswordIsDeniedAndRetried() throws Exception {
		// The stub expects a different password from the one the generated config carries, so
		// every login is denied.
		MsgSrvStub stub = new MsgSrvStub(0, "test", "another secret");
		try {
			MsgSrvManager.start(MsgSrvTestSupport.writeConfig("<config>"
					+ "<msgsrv name='requester' port='%1$d' appname='Requester' username='test' password='%2$s' reconnect='200'/>"
					+ "<msgsrv name='responder' port='%1$d' appname='Responder' username='test' password='%2$s' reconnect='200'/>"
					+ "</config>", stub.getPort()));
			assertFalse(MsgSrvManager.waitingStarted());
			assertNull(MsgSrvManager.getService("requester"));
			// The client keeps logging in after waitingStarted gives up; two services reconnecting
			// at once must not stop the parse loop.
			int lines = stub.received.size();
			// Five or more new lines at the stub show that logins go on after startup has given
			// up.
			waitFor("more logins", () -> stub.received.size() > lines + 4);
		} finally {
			stub.stop();
		}
	}
}
