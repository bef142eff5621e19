/*
 * Carries one parsed incoming message (appname, command, content and receive timestamp) with a
 * reference to the service it arrived on. Handler methods receive it, and response sends a reply
 * line through that service with the same appname and command prefixed, in the "appname command
 * content" layout that handleMessage parses.
 */
package com.nnk.msgsrv.client.core;

/**
 * 会话对象<br>
 * 一次完整的消息交互（客户端发送一个短消息给服务器端，然后收到服务器端返回的消息）。
 *
 */
public class Session {

	private String appname;
	private String command;
	private String content;
	private MsgSrvService msgSrvService;
	/**
	 * Set by handleMessage from the message's receive time; it is used for the overload age check.
	 */
	private long timestamp = 0;

	public Session(String appname, String command, String content, MsgSrvService msgSrvService, long timestamp) {
		this.appname = appname;
		this.command = command;
		this.content = content;
		this.msgSrvService = msgSrvService;
		this.timestamp = timestamp;
	}

	public String getAppname() {
		return appname;
	}

	public String getCommand() {
		return command;
	}

	public String getContent() {
		return content;
	}

	public MsgSrvService getMsgSrvService() {
		return msgSrvService;
	}
	
	public void setMsgSrvService(MsgSrvService msgSrvService){
		this.msgSrvService = msgSrvService;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.appname).append(" ").append(this.command).append(" ").append(this.content);
		return builder.toString();
	}
	
	/**
	 * @param message 给服务器端回复消息内容<br>
	 * 完整的消息格式应该是<br>
	 * 主机名 命令标识 消息<br>
	 * 例如<br>
	 * {@code
	 * localhost02.Testing Login Your uuid is 1453800646325
	 * }
	 */
	public void response(String message){
		// Without a service the reply is silently dropped.
		if(msgSrvService != null){
			StringBuilder sb = new StringBuilder();
			sb.append(this.appname).append(" ").append(this.command).append(" ").append(message);
			msgSrvService.send(sb.toString());
		}
	}
}
