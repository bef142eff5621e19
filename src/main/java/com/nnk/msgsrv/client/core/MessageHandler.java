/*
 * Callback contract for handling one received Session.
 */
package com.nnk.msgsrv.client.core;

public interface MessageHandler {

	public void handlePacket(Session packet);
	
}
