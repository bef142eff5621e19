package com.nnk.msgsrv.client.common;

/**
 * 字符串工具.
 * 
 *
 */
public class StringUtil {

	/**
	 * 字符串非空.
	 * @param str 字符串.
	 * @return 不为null且不为空串返回 true, 否则返回 false.
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && !str.isEmpty();
	}

}
