package example;

import com.nnk.msgsrv.client.core.MsgSrvManager;

import java.util.Arrays;

/**
 * 示例：requester 向 responder 发送 Echo 命令，responder 的 EchoHandler 回复.
 * 
 * 用法: Example 配置文件 文本...
 */
public class Example {

	public static void main(String[] args) throws Exception {
		MsgSrvManager.start(args[0]);
		if (!MsgSrvManager.waitingStarted()) {
			System.out.println("Could not start: a message server did not grant access (see the log above).");
			System.exit(1);
		}
		String text = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
		MsgSrvManager.getService("requester").send("localhost.Responder Echo " + text);
		// The answer arrives on the requester's connection, shown in the log as R:.
		Thread.sleep(2000);
		System.exit(0);
	}

}
