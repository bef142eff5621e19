/*
 * Single background loop that turns raw received chunks into messages. For every service in
 * MsgSrvContext.RELATION it drains RECEIVE_DATAS and joins the chunks. Once the joined bytes end
 * with the end mark, it splits them into Message objects on RECEIVE_MESSAGES and calls
 * handleMessage for each. When every chunk queue is empty it waits up to one second on the
 * singleton, and a notify on that instance ends the wait early.
 */
package com.nnk.msgsrv.client.core;

import com.nnk.msgsrv.client.common.ByteUtils;

import java.nio.channels.SocketChannel;
import java.util.Collection;
import java.util.Deque;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 消息解析.
 * 
 *
 */
@SuppressWarnings("rawtypes")
public class MessageHandlerTask implements Runnable {
	
	private static final Logger LOGGER = Logger.getLogger(MessageHandlerTask.class);
	
	/**
	 * split takes this as a regex, which here matches the literal pair; trailing empty pieces are
	 * dropped, so a final mark yields no empty message.
	 */
	private static final String END_MARK = "\n\r";
	
	private static final MessageHandlerTask instance = new MessageHandlerTask();
	
	private MessageHandlerTask() {}
	
	/**
	 * 获取消息解析任务引用.
	 * @return 返回消息解析任务实例.
	 */
	public static MessageHandlerTask getInstance() {
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			while(true) {
				Map<SocketChannel,MsgSrvService> relation = MsgSrvContext.RELATION;
				// A reconnect removes its old channel while this loop runs; iterating the values
				// never meets a removed key whose service is gone.
				Collection<MsgSrvService> services = relation.values();
				for(MsgSrvService service : services) {
					parseMessage(service);
				}
				boolean result = true;
				for (MsgSrvService service : services) {
					if(!service.RECEIVE_DATAS.isEmpty()) {
						result = false;
						break;
					}
				}
				if(result) {
					synchronized (instance) {
						// run only ever executes on the singleton, so this is the monitor held by
						// the synchronized block.
						wait(1000);
					}
				}
			}
		}
		catch(Exception e) {
			// Any exception escaping the loop ends this thread; nothing here starts it again.
			LOGGER.error(e.getMessage(),e);
			return;
		}
	}
	
	/**
	 * 消息解析.
	 */
	@SuppressWarnings("unchecked")
	private void parseMessage(MsgSrvService service) {
		Data datas = null;
		byte[] merger = null;
		long timestamp = 0;
		Deque<Data> receive = service.RECEIVE_DATAS;
		while((datas = receive.poll()) != null) {
			// The first chunk's timestamp is kept for every message parsed from the joined buffer.
			if(merger == null) {
				merger = datas.getData();
				timestamp = datas.getTimestamp();
			}
			else {
				merger = ByteUtils.merge(merger, datas.getData());
			}
		}
		if(merger == null) {
			return;
		}
		// Without the mark at the end, the tail is an incomplete message. The whole buffer goes
		// back to the queue head so later chunks are appended after it. Example: chunks "A\n\rB"
		// then "C\n\r" yield messages A and BC.
		boolean result = ByteUtils.endWith(merger, END_MARK.getBytes());
		if(result) {
			// Decodes with the platform default charset.
			String message = new String(merger);
			String[] messages = message.split(END_MARK);
			for(String msg : messages) {
				service.RECEIVE_MESSAGES.add(new Message(msg,timestamp));
				MsgSrvLogger.getInstance().info("R:" + msg);
				try {
					service.handleMessage();
				}
				catch(Exception e) {
					LOGGER.error(e.getMessage(), e);
					// After a reconnect the loop still processes the remaining messages from this
					// buffer.
					service.reconnect();
				}
			}
		}
		else {
			receive.addFirst(new Data(merger,timestamp));
		}
	}
	
}
