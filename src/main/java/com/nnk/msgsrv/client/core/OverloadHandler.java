package com.nnk.msgsrv.client.core;

/**
 * 过载消息处理处理器接口<br>
 * 实现该类，重写过载的短消息的处理方法，可以对过载消息重发
 *
 */
public interface OverloadHandler {

	/**
	 * 重写该方法处理过载消息
	 * @param session
	 */
	public void handler(Session session);
}
