/*
 * Holds one chunk of received bytes with the time it arrived; the one-argument constructor stamps
 * it with the current clock.
 */
package com.nnk.msgsrv.client.core;

/**
 * 接收到的一段数据.
 * 
 *
 */
public class Data {

	private byte[] data;
	/**
	 * 接收时间，过载判断以此为准.
	 */
	private long timestamp;

	public Data(byte[] data) {
		this(data, System.currentTimeMillis());
	}

	public Data(byte[] data, long timestamp) {
		this.data = data;
		this.timestamp = timestamp;
	}

	public byte[] getData() {
		return data;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
