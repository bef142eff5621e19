/*
 * Checks that start wraps a missing or malformed config file in MsgSrvConfException. It then loads
 * a sample config and checks each parsed value, the defaults for unset attributes and the XML that
 * toString writes back.
 */
package com.nnk.msgsrv.client.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nnk.msgsrv.client.core.MsgSrvManager;
import com.nnk.msgsrv.client.exception.MsgSrvConfException;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.junit.Test;

public class MsgSrvConfigTest {

	@Test
	public void loadsTheConfigFile() throws Exception {
		// The first loaded config is kept for the JVM, so the failing files go first.
		assertStartFails("no-such-config.xml", FileNotFoundException.class);
		File bad = File.createTempFile("bad", ".xml");
		bad.deleteOnExit();
		// The file ends inside an unclosed element, so unmarshalling fails with a JAXBException.
		Files.write(bad.toPath(), "<config><msgsrv".getBytes());
		assertStartFails(bad.getPath(), JAXBException.class);

		MsgSrvConfig config = MsgSrvConfig.loadConfig(new File(getClass().getResource("/sample-config.xml").toURI()).getPath());
		// Read as a static field after loading, so this value is shared across the JVM rather than
		// held by each config object.
		assertEquals(500, MsgSrvConfig.SELECTOR_TIMEOUT);
		List<Config> configs = config.getConfigs();
		assertEquals(2, configs.size());

		Config first = configs.get(0);
		assertEquals("first", first.getName());
		assertEquals("localhost", first.getHost());
		assertEquals(9001, first.getPort());
		assertEquals("First", first.getAppname());
		assertEquals("user1", first.getUsername());
		// The raw attribute keeps its encoded form; getDecodePassword returns the decoded one.
		assertEquals("c2VjcmV0", first.getPassword());
		assertEquals("secret", first.getDecodePassword());
		assertEquals(30000, first.getPulse());
		assertEquals(2000, first.getReconnect());
		assertFalse(first.isClear());
		assertTrue(first.isThreadEnabled());
		assertTrue(first.isOverloadEnabled());
		assertEquals(5000, first.getOverloadTime());
		assertEquals("example.MyOverloadHandler", first.getOverloadHandlerConfig().getClazz());
		assertEquals(2, first.getCommands().size());
		CommandConfig logout = first.getCommands().get(1);
		assertEquals("Logout", logout.getName());
		assertEquals("example.LoginHandler", logout.getClazz());
		assertEquals("logout", logout.getMethod());

		// Unset attributes keep their defaults.
		Config second = configs.get(1);
		assertEquals("127.0.0.1", second.getHost());
		assertFalse(second.isThreadEnabled());
		assertFalse(second.isOverloadEnabled());
		assertTrue(second.getCommands().isEmpty());
		// With no overload handler configured, a default handler class name is filled in.
		assertEquals("com.nnk.msgsrv.client.agent.DefaultOverloadHandler", second.getOverloadHandlerConfig().getClazz());

		String xml = config.toString();
		// The XML is passed as the failure message, so a failed check prints the whole document.
		assertTrue(xml, xml.contains("<config>") && xml.contains("<command name=\"Logout\" class=\"example.LoginHandler\" method=\"logout\"/>"));
	}

	private static void assertStartFails(String path, Class<? extends Exception> cause) throws Exception {
		try {
			MsgSrvManager.start(path);
			fail("started with " + path);
		} catch (MsgSrvConfException e) {
			// The cause is checked by type, so the test relies on start keeping the original
			// exception as the cause.
			assertTrue(e.getCause().toString(), cause.isInstance(e.getCause()));
		}
	}
}
