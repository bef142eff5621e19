/*
 * Hashes text with MD5 and renders the digest as lowercase hexadecimal.
 */
package com.nnk.msgsrv.client.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具.
 * 
 *
 */
public class MD5Util {

	/**
	 * 计算文本的MD5.
	 * @param text 文本，按UTF-8取字节.
	 * @return 返回32位小写十六进制MD5.
	 */
	public static String encryptMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
				// byte, so each of the 16 digest bytes gives exactly two digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
