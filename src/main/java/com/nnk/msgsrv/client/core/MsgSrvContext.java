/*
 * Process-wide registries shared by the client threads: RELATION maps each socket channel to its
 * service for the parsing loop, and MSGSRVS maps configured names to services.
 */
package com.nnk.msgsrv.client.core;

import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Msgsrv服务上下文.
 * 
 *
 */
public class MsgSrvContext {

	public static final Map<SocketChannel,MsgSrvService> RELATION = 
			new ConcurrentHashMap<SocketChannel,MsgSrvService>();
	
	public static final Map<String,MsgSrvService> MSGSRVS = 
			new ConcurrentHashMap<String,MsgSrvService>();
	
	/**
	 * 根据服务标识获取相应的服务.
	 * @param flag 服务标识.
	 * @return 返回 MsgSrv 服务.
	 */
	public static MsgSrvService get(String flag) {
		// Unknown names give null, and a null flag throws NullPointerException because
		// ConcurrentHashMap rejects null keys.
		return MSGSRVS.get(flag);
	}
	
}
