/*
 * Runs the loop that waits on the shared selector and hands each ready channel to its
 * MsgSrvService, found via MsgSrvContext.RELATION. A readable key triggers read and then wakes
 * threads waiting on the MessageHandlerTask monitor; a writable key triggers write. An IOException
 * from either triggers reconnect on that service.
 */
package com.nnk.msgsrv.client.core;

import com.nnk.msgsrv.client.entity.MsgSrvConfig;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class SelectorHandler implements Runnable{
	
	private final static Logger LOGGER = Logger.getLogger(SelectorHandler.class);
	private Selector selector = SelectorFactory.createSelector();
	
	private static final MessageHandlerTask PARSE_TASK = MessageHandlerTask.getInstance();

	@Override
	public void run() {
		while (true) {
			try {
				// The timeout lets the loop come back around even with no ready keys.
				int count = selector.select(MsgSrvConfig.SELECTOR_TIMEOUT);
				if (count <= 0) {
					continue;
				}
				Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
				while (iterator.hasNext()) {
					SelectionKey selectionKey = iterator.next();
					handler(selectionKey);
					// Removal is needed because the selector leaves handled keys in the selected
					// set, which would report them again.
					iterator.remove();
				}
			} catch (Exception e) {
				// Errors are logged and the loop continues, so one failure does not stop this
				// thread.
				LOGGER.error(e.getMessage(), e);
			}
		}
	}
	
	private void handler(SelectionKey key) {
		SocketChannel channel = (SocketChannel) key.channel();
		MsgSrvService service = MsgSrvContext.RELATION.get(channel);

		if (key.isValid() && key.isReadable()) {
			try {
				service.read();
			} catch (IOException e) {
				service.reconnect();
			}
			// notifyAll requires holding the task's monitor.
			synchronized(PARSE_TASK){
				PARSE_TASK.notifyAll();
			}
		}

		if (key.isValid() && key.isWritable()) {
			try {
				service.write();
			} catch (IOException e) {
				service.reconnect();
			}
		}
	}
	

}
