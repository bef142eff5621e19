/*
 * Answers each received command by sending its content back to the sender in upper case.
 */
package example;

import com.nnk.msgsrv.client.core.MessageHandler;
import com.nnk.msgsrv.client.core.Session;

/**
 * 示例命令处理器：把收到的内容转为大写后回复给发送方.
 * 
 *
 */
public class EchoHandler implements MessageHandler {

	@Override
	public void handlePacket(Session packet) {
		packet.response(packet.getContent().toUpperCase());
	}

}
