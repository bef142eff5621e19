/*
 * Starts the client. For each configured service it registers a MsgSrvService under its name and
 * schedules a periodic Pulse message, then launches the shared parsing loop and the selector
 * handler. start only builds and launches: started turns true only when waitingStarted sees every
 * service's isInit set, and getService returns null until then.
 */
package com.nnk.msgsrv.client.core;

import com.nnk.msgsrv.client.common.DateUtil;
import com.nnk.msgsrv.client.common.MultiThreadExecutors;
import com.nnk.msgsrv.client.entity.Config;
import com.nnk.msgsrv.client.entity.MsgSrvConfig;
import com.nnk.msgsrv.client.exception.MsgSrvConfException;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

/**
 * MsgSrv客户端的管理类.
 * 
 *
 */
public class MsgSrvManager {

	private static volatile boolean started = false;
	
	/**
	 * 启动与指定的APP的连接.
	 * @param msgSrvConfig 服务配置.
	 * @throws Exception 异常信息.
	 */
	public static synchronized void start(MsgSrvConfig msgSrvConfig) throws Exception {
		
		// started is set only by waitingStarted, so this guard stops repeat calls only after that
		// has returned true.
		if(started) {
			return;
		}
		
		List<Config> configs = msgSrvConfig.getConfigs();
		
		for(Config config : configs) {
			final MsgSrvService service = new MsgSrvService(config);
			// A repeated name replaces the earlier service in the map, while the earlier pulse
			// task stays scheduled.
			MsgSrvContext.MSGSRVS.put(config.getName(), service);
			// Pulse text is fullAppName, the word Pulse and the formatted current time; the first
			// delay and the period both equal config.getPulse() milliseconds.
			MultiThreadExecutors.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					service.send(service.fullAppName + " Pulse " + DateUtil.format(new Date()));
				}
			}, config.getPulse(), config.getPulse(), TimeUnit.MILLISECONDS);
		}
		
		// Launched once, after every configured service has been built and registered.
		MultiThreadExecutors.execute(MessageHandlerTask.getInstance());
		MultiThreadExecutors.execute(new SelectorHandler());
		
	}
	
	/**
	 * 启动与指定的APP的连接.
	 * @param filePath 配置文件路径.
	 * @throws Exception 异常信息.
	 */
	public static synchronized void start(String filePath) throws Exception {
		try{
			MsgSrvConfig msgSrvConfig = MsgSrvConfig.loadConfig(filePath);
			start(msgSrvConfig);
		}catch(FileNotFoundException e) {
			// A missing file or a JAXB parse error becomes MsgSrvConfException; other exceptions
			// pass through unchanged.
			throw new MsgSrvConfException(e.getMessage(), e);
		}catch(JAXBException e) {
			throw new MsgSrvConfException(e.getMessage(), e);
		}
	}

	/**
	 * 根据配置的服务名获取相应的服务.
	 * @param name 配置的服务名.
	 * @return 返回 MsgSrv 服务.
	 */
	public static MsgSrvService getService(String name) {
		if(started) {
			return MsgSrvContext.get(name);
		}
		else {
			return null;
		}
	}
	
	/**
	 * 等待所有服务启动，等待时间 10S.
	 * @return true - 启动成功.
	 * @return false - 启动失败或超过等待时间.
	 */
	public static boolean waitingStarted() {
		// Checks at most ten times with a one-second sleep between checks, so it gives up after
		// about ten seconds. An empty MSGSRVS counts as all started on the first check.
		int counter = 0;
		while(counter < 10) {
			boolean allStarted = true;
			Collection<MsgSrvService> values = MsgSrvContext.MSGSRVS.values();
			for(MsgSrvService service : values) {
				if(!service.isInit) {
					allStarted = false;
					break;
				}
			}
			if(allStarted) {
				started = true;
				return true;
			}
			else {
				// An interrupt during the sleep is ignored and polling continues.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {}
			}
			counter++;
		}
		return false;
	}
}
