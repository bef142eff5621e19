/*
 * Stand-in for the message server that the client library connects to, written for trying and
 * testing the library here; the real server cannot be had. It does the server's work as the client
 * expects it: the HELO / AppName / AUTH / User / ACCESS login, then delivery of each line to the
 * logged-in connection that the line names.
 *
 * Run it alone with: java stubs/msgsrv/MsgSrvStub.java PORT USER PASSWORD
 */
package msgsrv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgSrvStub {

	private static final String END_MARK = "\n\r";

	private final ServerSocket server;
	private final Thread acceptor;
	private final String user;
	private final String password;
	private final SecureRandom random = new SecureRandom();
	private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
	/**
	 * Granted connections by full name.
	 */
	private final Map<String, Connection> granted = new ConcurrentHashMap<String, Connection>();
	/**
	 * Every line read, in order, as it was printed.
	 */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public MsgSrvStub(int port, String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "msgsrv-stub-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Closes the listener and every connection. Waits for the accepting thread to leave accept(),
	 * since only then is the port free to be bound again.
	 */
	public void stop() throws IOException, InterruptedException {
		server.close();
		acceptor.join();
		for (Connection connection : connections) {
			connection.socket.close();
		}
	}

	private void accept() {
		try {
			while (true) {
				final Connection connection = new Connection(server.accept());
				connections.add(connection);
				Thread reader = new Thread(new Runnable() {
					@Override
					public void run() {
						connection.serve();
					}
				}, "msgsrv-stub-connection");
				reader.setDaemon(true);
				reader.start();
			}
		} catch (IOException e) {
			// the listener was closed
		}
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private class Connection {

		private final Socket socket;
		private final String challenge = Long.toHexString(random.nextLong());
		private String appName;
		private String fullName;

		Connection(Socket socket) {
			this.socket = socket;
		}

		void serve() {
			try {
				BufferedReader in = new BufferedReader(
						new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				send(". HELO msgsrv-stub");
				String line;
				while ((line = in.readLine()) != null) {
					String from = fullName == null ? String.valueOf(socket.getRemoteSocketAddress()) : fullName;
					received.add(line);
					System.out.println("R [" + from + "] " + line);
					handle(line);
				}
			} catch (Exception e) {
				// the connection was closed
			} finally {
				connections.remove(this);
				if (fullName != null) {
					granted.remove(fullName, this);
				}
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		private void handle(String line) throws Exception {
			String[] fields = line.split(" +", 4);
			if (fullName == null) {
				if (fields.length >= 3 && ".".equals(fields[0]) && "AppName".equals(fields[1])) {
					appName = fields[2];
					send(". AUTH " + challenge);
				} else if (fields.length >= 4 && ".".equals(fields[0]) && "User".equals(fields[1])
						&& appName != null) {
					if (user.equals(fields[2]) && md5(password + challenge).equals(fields[3])) {
						fullName = "localhost." + appName;
						granted.put(fullName, this);
						send(". ACCESS GRANTED " + fullName);
					} else {
						send(". ACCESS DENY wrong user or password");
					}
				}
				return;
			}
			Connection target = granted.get(fields[0]);
			if (target == null) {
				System.out.println("- dropped, no connection named " + fields[0]);
				return;
			}
			String delivered = fullName + line.substring(fields[0].length());
			System.out.println("S [" + target.fullName + "] " + delivered);
			try {
				target.send(delivered);
			} catch (IOException e) {
				System.out.println("- dropped, " + target.fullName + " is gone");
			}
		}

		private synchronized void send(String line) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write((line + END_MARK).getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: java stubs/msgsrv/MsgSrvStub.java PORT USER PASSWORD");
			System.exit(2);
		}
		MsgSrvStub stub = new MsgSrvStub(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("msgsrv stand-in listening on 127.0.0.1:" + stub.getPort());
		Thread.currentThread().join();
	}

}
