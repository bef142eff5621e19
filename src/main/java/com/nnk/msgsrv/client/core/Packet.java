/*
 * Holds an app name, command and content, set only by the constructor; toString joins the three
 * with single spaces, printing "null" for any null field.
 */
package com.nnk.msgsrv.client.core;

/**
 * 数据包对象.
 * 
 */
public class Packet {

	private String appname;
	private String command;
	private String content;

	public Packet(String appname, String command, String content) {
		this.appname = appname;
		this.command = command;
		this.content = content;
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

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(appname);
		sb.append(" ");
		sb.append(command);
		sb.append(" ");
		sb.append(content);
		return sb.toString();
	}
}
