package com.nnk.msgsrv.client.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 配置文件中密码的解码.
 * 
 *
 */
public class YhbfShell {

	/**
	 * 解码配置文件中的密码，密码以Base64保存.
	 * @param text 编码后的密码.
	 * @return 返回解码后的密码.
	 */
	public static String decoder(String text) {
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}

}
