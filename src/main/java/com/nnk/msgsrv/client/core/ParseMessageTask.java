/*
 * Goes over each channel in MsgSrvContext.RELATION and drains its service's queued byte chunks
 * into one array. If that array ends with the end mark, it is split into timestamped messages and
 * the service is asked to handle them. Otherwise the bytes are queued again.
 */
package com.nnk.msgsrv.client.core;

import com.nnk.msgsrv.client.common.ByteUtils;

import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 从接收缓冲区解析出消息
 * 
 */
public class ParseMessageTask implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(ParseMessageTask.class);

	private static final String END_MARK = "\n\r";

	@Override
	public void run() {
		Map<SocketChannel, MsgSrvService> relation = MsgSrvContext.RELATION;

		Set<SocketChannel> keys = relation.keySet();

		for (SocketChannel socketChannel : keys) {

			MsgSrvService service = relation.get(socketChannel);

			this.parseMessage(service);

		}

	}

	private void parseMessage(MsgSrvService service) {

		Data datas = null;

		byte[] merger = null;

		Queue<Data> receive = service.RECEIVE_DATAS;

		while ((datas = receive.poll()) != null) {
			if (merger == null) {
				merger = datas.getData();
			} else {
				merger = ByteUtils.merge(merger, datas.getData());

			}
		}
		if (merger == null) {
			return;
		}

		// Because the buffer ends with the mark, split leaves no trailing empty piece.
		boolean result = ByteUtils.endWith(merger, END_MARK.getBytes());
		if (result) {

			String message = new String(merger);
			for (String msg : message.split(END_MARK)) {
				service.RECEIVE_MESSAGES.add(new Message(msg, System.currentTimeMillis()));

				LOGGER.info("R:" + msg);
			}

			try {
				service.handleMessage();
			} catch (Exception e) {
				LOGGER.error(e.getMessage(), e);

				// A handling failure is logged and leads to reconnect instead of leaving run.
				service.reconnect();
			}

		} else {
			// 数据不完整, 放回队列等待后续数据
			receive.add(new Data(merger));
		}
	}

}
