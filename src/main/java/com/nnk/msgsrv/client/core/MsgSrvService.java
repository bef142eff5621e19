/*
 * Keeps one TCP connection to a MsgSrv server, queues outgoing text lines and dispatches incoming
 * messages to handler classes named in the configuration. The constructor connects, retrying until
 * it succeeds, and registers the channel with the shared selector. A selector thread then calls
 * read and write, while handleMessage drains RECEIVE_MESSAGES: it first runs the HELO/AUTH/ACCESS
 * handshake one message per call, and only after ACCESS GRANTED sets isInit does it dispatch
 * commands. send, write and reconnect share MESSAGE_QUEUES, and LOCK orders enqueuing against the
 * check that decides whether write interest stays on.
 */
package com.nnk.msgsrv.client.core;

import com.nnk.msgsrv.client.common.ByteUtils;
import com.nnk.msgsrv.client.common.MD5Util;
import com.nnk.msgsrv.client.common.SingleThreadExecutors;
import com.nnk.msgsrv.client.entity.CommandConfig;
import com.nnk.msgsrv.client.entity.Config;
import com.nnk.msgsrv.client.entity.OverloadHandlerConfig;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.log4j.Logger;

public class MsgSrvService {

	private static final Logger LOGGER = Logger.getLogger(MsgSrvService.class);
	/**
	 * Caps one write at 2048 bytes; longer messages are split across several write calls.
	 */
	private ByteBuffer WRITE_BUFFER = ByteBuffer.allocate(2048);
	/**
	 * One read call takes at most 2048 bytes, so a received chunk can hold part of a line or
	 * several lines.
	 */
	private ByteBuffer READ_BUFFER = ByteBuffer.allocate(2048);
	public Deque<Data> RECEIVE_DATAS = new LinkedBlockingDeque<Data>();
	/**
	 * Parsed messages consumed by handleMessage; its content is expected as "appname command
	 * content".
	 */
	public Queue<Message> RECEIVE_MESSAGES = new ConcurrentLinkedQueue<Message>();
	/**
	 * Outgoing lines as bytes with a trailing newline; the head is the next chunk to write, and
	 * unwritten tails are pushed back onto the front.
	 */
	private Deque<byte[]> MESSAGE_QUEUES = new LinkedBlockingDeque<byte[]>();
	private Selector selector = SelectorFactory.createSelector();
	private SocketChannel socketChannel;
	private Config config;
	private InetSocketAddress address;
	
	/**
	 * Volatile because it is reset by connect and set by handleMessage, which run on different
	 * threads.
	 */
	protected volatile boolean isInit = false;
	protected String fullAppName;
	/**
	 * Keyed by command name; if two entries share a name, the later one wins.
	 */
	private final Map<String, CommandConfig> COMMANDS = new HashMap<String, CommandConfig>();
	private final Object LOCK = new Object();

	public MsgSrvService(Config config) throws Exception{
		this.config = config;
		this.address = new InetSocketAddress(this.config.getHost(), this.config.getPort());
		List<CommandConfig> commands = config.getCommands();
		for (CommandConfig cc : commands) {
			COMMANDS.put(cc.getName(), cc);
		}
		
		// Blocks the constructing thread until a connection is made, sleeping the configured
		// reconnect interval between attempts.
		while(!connect()){
			Thread.sleep(this.config.getReconnect());
		}
	}

	/**
	 * 初始化MsgSrv的SocketChannel
	 * @return 是否初始化成功，true：成功，false：失败
	 */
	private boolean connect() {
		boolean result = false;
		// Cleared so a new connection must repeat the handshake before commands are dispatched.
		isInit = false;
		if (socketChannel != null && socketChannel.isOpen()) {
			try {
				socketChannel.close();
			} catch (IOException e) {
			}
		}
		if (socketChannel != null) {
			// Drops the old channel so the selector thread no longer maps it to this service.
			MsgSrvContext.RELATION.remove(socketChannel);
		}

		try {
			socketChannel = SocketChannel.open();
			MsgSrvLogger.getInstance()
					.info(new StringBuilder().append("连接[MsgSrv][").append(this.config.getHost()).append(":")
							.append(this.config.getPort()).append("]").toString());
			// The channel is still blocking here, so connect returns once the connection is
			// established.
			socketChannel.connect(address);
			if (socketChannel.finishConnect()) {
				socketChannel.configureBlocking(false);
				socketChannel.register(selector, SelectionKey.OP_READ);
				// Wakes a select that may be blocked so it sees the new registration.
				selector.wakeup();
			}
			// Lets SelectorHandler find this service from the channel in a ready key.
			MsgSrvContext.RELATION.put(socketChannel, this);
			result = true;
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			MsgSrvLogger.getInstance()
					.info(new StringBuilder().append("连接[MsgSrv][").append(this.config.getHost()).append(":")
							.append(this.config.getPort()).append("]").append(" [失败]").toString());
			result = false;
		}
		return result;
	}
	
	/**
	 * 连接失败后重连，该方法会自动实现每隔一段时间一直尝试连接，直到连接上服务为止。
	 */
	public boolean reconnect(){
		// With the clear option on, lines queued before the drop are discarded rather than sent on
		// the new connection.
		if(this.config.isClear()){
			MESSAGE_QUEUES.clear();
		}
		try {
			LOGGER.info(new StringBuilder().append("发起重连[MsgSrv][").append(this.config.getHost()).append(":")
					.append(this.config.getPort()).append("]").toString());
			Thread.sleep(this.config.getReconnect());
		} catch (InterruptedException e1) {
		}
		// Interruptions are swallowed, so this loops until connect succeeds and the method never
		// returns false.
		while(!connect()){
			try {
				LOGGER.info(new StringBuilder().append("发起重连[MsgSrv][").append(this.config.getHost()).append(":")
						.append(this.config.getPort()).append("]").toString());
				Thread.sleep(this.config.getReconnect());
			} catch (InterruptedException ee) {
			}
		}
		LOGGER.info(new StringBuilder().append("重连[MsgSrv][").append(this.config.getHost()).append(":")
				.append(this.config.getPort()).append("]").append("[成功]").toString());
		return true;
	}
	
	/**
	 *  解析消息
	 */
	public void handleMessage() throws ClosedChannelException {
		if (isInit) {
			Message message;
			Session packet;
			long timeout;
			while(!RECEIVE_MESSAGES.isEmpty()){
				message = RECEIVE_MESSAGES.poll();
				if (message == null)
					return;
	
				// The limit of 3 keeps spaces inside the content: "host Login Your uuid is 1"
				// gives ["host", "Login", "Your uuid is 1"].
				String[] contents = message.getContent().split(" +", 3);
				if(contents == null)
					return;
				
				if (contents.length != 3) {
					MsgSrvLogger.getInstance().warn(new StringBuilder().append("不符合约定规则的消息：").append(message).toString());
					continue;
				}
				
				if("Pulse".equals(contents[1]))
					continue;
				
				packet = new Session(contents[0], contents[1], contents[2], this, message.getTimestamp());
				if (this.config.isOverloadEnabled()) {
					// Age of the message in milliseconds; for example a timestamp of 1000 read at
					// 1600 with an overload time of 500 gives 600, so it goes to the overload
					// handler instead of its command.
					timeout = System.currentTimeMillis() - message.getTimestamp();
					if (timeout > this.config.getOverloadTime()) {
						OverloadHandlerConfig ohc = this.config.getOverloadHandlerConfig();
						handleOverloadMessage(ohc, packet);
						continue;
					}
				}
	
				// When no commands are configured, messages that pass the checks above are removed
				// from the queue without being dispatched.
				if (!this.config.getCommands().isEmpty()) {
					CommandConfig command = COMMANDS.get(contents[1]);
					if (command == null) {
						MsgSrvLogger.getInstance().warn(new StringBuilder().append("不支持此命令调用：").append(message).toString());
						continue;
					} else {
						if (this.config.isThreadEnabled()) {
							// Runs the handler on the executor so slow handlers do not hold up
							// draining the queue.
							SingleThreadExecutors.execute(new HandlePacketTask(command, packet));
						} else {
							this.handlePacket(command, packet);
						}
					}
				}
			}
			return;
		}
	
		//初始化逻辑
		Message message = RECEIVE_MESSAGES.poll();
		if (message == null)
			return;

		// Before init, only one message is handled per call, so each handshake step takes its own
		// call.
		String[] contents = message.getContent().split(" +", 3);
		if (".".equals(contents[0]) && "HELO".equals(contents[1])) {
			this.send(new StringBuilder().append(". AppName ").append(this.config.getAppname()).toString());
		} else if (".".equals(contents[0]) && "AUTH".equals(contents[1])) {
			// Answers the challenge with the MD5 of the decoded password followed by the challenge
			// text the server sent.
			this.send(new StringBuilder().append(". User ").append(this.config.getUsername()).append(" ")
					.append(MD5Util.encryptMD5(new StringBuilder().append(this.config.getDecodePassword()).append(contents[2]).toString()))
					.toString());
		} else if (".".equals(contents[0]) && "ACCESS".equals(contents[1]) && contents[2].startsWith("GRANTED")) {
			isInit = true;
			// Skips the 8 characters of "GRANTED ", so "GRANTED host.App" yields "host.App".
			this.fullAppName = contents[2].substring(8);
			MsgSrvLogger.getInstance().info(new StringBuilder().append("连接[MsgSrv][").append(this.config.getHost()).append(":")
						.append(this.config.getPort()).append("]").append("[成功]")
						.append("MsgSrv分配的完整APPNAME[").append(fullAppName).append("]").toString());
			
		} else if (".".equals(contents[0]) && "ACCESS".equals(contents[1]) && contents[2].startsWith("DENY")) {
			MsgSrvLogger.getInstance().info("[MsgSrv][ACCESS DENY] 连接请求被拒接");
			// Propagates to the caller; isInit stays false.
			throw new RuntimeException("ACCESS DENY");
		} 
	}

	/**
	 * 处理短消息
	 * @param command
	 * @param packet
	 */
	private void handlePacket(CommandConfig command, Session packet) {
		try {
			// A fresh instance of the configured class is created for every message, and the named
			// method must take exactly one Session; any failure is logged and the message is
			// dropped.
			Class<?> clazz = Class.forName(command.getClazz());
			if (clazz == null)
				return;
			Object object = clazz.newInstance();
			Method method = clazz.getMethod(command.getMethod(), new Class<?>[] { Session.class });
			if(method != null)
				method.invoke(object, new Object[] { packet });
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * 处理过载消息
	 * @param ohc
	 * @param packet
	 */
	private void handleOverloadMessage(OverloadHandlerConfig ohc, Session packet) {
		try {
			Class<?> clazz = Class.forName(ohc.getClazz());
			if (clazz == null)
				return;
			Object object = clazz.newInstance();
			// The method name is fixed to "handler", matching the OverloadHandler interface.
			Method method = clazz.getMethod("handler", new Class<?>[] { Session.class });
			if(method != null)
				method.invoke(object, new Object[] { packet });
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * 发送消息
	 * @param message 消息
	 */
	public void send(String message) {
		if (message == null)
			return;

		MsgSrvLogger.getInstance().info(new StringBuilder().append("S:").append(message).toString());

		synchronized(LOCK){
			// The newline marks the end of a line for the server.
			MESSAGE_QUEUES.add(message.concat("\n").getBytes());
		}
		
		try {
			// Turns on write interest so the selector thread calls write; failures on a closed
			// channel are ignored and the line stays queued.
			socketChannel.register(selector,
					SelectionKey.OP_READ | SelectionKey.OP_WRITE);
			selector.wakeup();
		} catch (ClosedChannelException e) {
		}
	}

	/**
	 * 读取消息
	 * @throws IOException
	 */
	public void read() throws IOException {
		READ_BUFFER.clear();

		int count = socketChannel.read(READ_BUFFER);

		// 对端已关闭连接，重连
		if (count < 0) {
			reconnect();
			return;
		}

		READ_BUFFER.flip();
		byte[] dst = new byte[READ_BUFFER.limit()];
		READ_BUFFER.get(dst);
		// Each read adds one raw chunk to RECEIVE_DATAS, not one line.
		RECEIVE_DATAS.add(new Data(dst));
	}

	/**
	 * 写消息
	 * @throws IOException
	 */
	public void write() throws IOException {
		byte[] message = this.MESSAGE_QUEUES.poll();
		if (message != null) {
			WRITE_BUFFER.clear();
			// For a 3000-byte message, the 952 bytes after the first 2048 are pushed to the front,
			// so they go out before any later message.
			if (message.length > WRITE_BUFFER.capacity()) {
				byte[] temp = new byte[message.length - WRITE_BUFFER.capacity()];
				System.arraycopy(message, WRITE_BUFFER.capacity(), temp, 0,
						temp.length);
				this.MESSAGE_QUEUES.addFirst(temp);
				WRITE_BUFFER.put(message, 0, WRITE_BUFFER.capacity());
			} else {
				WRITE_BUFFER.put(message);
			}
			WRITE_BUFFER.flip();

			int limit = WRITE_BUFFER.limit();
			int count = 0;
			// Loops until the whole chunk is written.
			while (WRITE_BUFFER.hasRemaining()) {
				count += socketChannel.write(WRITE_BUFFER);
			}
			if (count < limit) {
				int length = limit - count;
				byte[] remainder = ByteUtils.cut(message, count, length);
				this.MESSAGE_QUEUES.addFirst(remainder);
			}
		}

		synchronized (LOCK) {
			// Keeps write interest only while lines remain, so an empty queue does not make the
			// selector report the channel as writable.
			if (!this.MESSAGE_QUEUES.isEmpty()) {
				socketChannel.register(selector, SelectionKey.OP_READ
						| SelectionKey.OP_WRITE, socketChannel);
				selector.wakeup();
			} else {
				socketChannel.register(selector, SelectionKey.OP_READ,
						socketChannel);
				selector.wakeup();
			}
		}
	}
	
	
	public Config getConfig() {
		return this.config;
	}

}
