/*
 * Pairs a parsed message's text with a timestamp; toString yields the bare text, so logging a
 * message prints only its content.
 */
package com.nnk.msgsrv.client.core;

/**
 * 解析出的一条消息.
 * 
 *
 */
public class Message {

	private String content;
	private long timestamp;

	public Message(String content, long timestamp) {
		this.content = content;
		this.timestamp = timestamp;
	}

	public String getContent() {
		return content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		return content;
	}

}
