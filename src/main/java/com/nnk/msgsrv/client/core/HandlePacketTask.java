/*
 * Runnable that dispatches one session to a handler chosen by configuration: it loads the class
 * named in CommandConfig by reflection, builds a new instance each run, and invokes the configured
 * public method that takes a Session.
 */
package com.nnk.msgsrv.client.core;

import com.nnk.msgsrv.client.entity.CommandConfig;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * 数据分发类.
 * 
 *
 */
public class HandlePacketTask implements Runnable {
	
	private static final Logger LOGGER = Logger.getLogger(HandlePacketTask.class);
	
	/**
	 * 命令配置.
	 */
	private CommandConfig command;
	
	/**
	 * 数据会话.
	 */
	private Session packet;
	
	/**
	 * 构造函数.
	 * @param command 命令配置.
	 * @param packet 数据会话.
	 */
	public HandlePacketTask(CommandConfig command,Session packet) {
		this.command = command;
		this.packet = packet;
	}
	
	@Override
	public void run() {
		handlePacket(this.command, this.packet);
	}
	
	/**
	 * 消息解析及分发.
	 * @param command 命令配置.
	 * @param packet 数据会话.
	 */
	private void handlePacket(CommandConfig command,Session packet) {
		try {
			Class<?> clazz = Class.forName(command.getClazz());
			if (clazz == null) {
				return;
			}
			// Needs an accessible no-argument constructor, and instance fields of the handler are
			// not shared between packets.
			Object object = clazz.newInstance();
			Method method = clazz.getMethod(command.getMethod(), Session.class);
			if (method != null) {
				//调用方法.
				method.invoke(object, packet);
			}
		} catch (Exception e) {
			// A missing class or method, or an exception thrown by the handler (wrapped by
			// invoke), is only logged, so the pool thread carries on.
			LOGGER.error(e.getMessage(), e);
		}
	}

}
