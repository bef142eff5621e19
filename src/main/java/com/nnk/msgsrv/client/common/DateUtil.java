package com.nnk.msgsrv.client.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具.
 * 
 *
 */
public class DateUtil {

	/**
	 * 格式化日期.
	 * @param date 日期.
	 * @return 返回 yyyy-MM-dd HH:mm:ss 格式的文本.
	 */
	public static String format(Date date) {
		// SimpleDateFormat is not thread safe, so each call makes its own.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

}
