package com.nnk.msgsrv.client.agent;

import com.nnk.msgsrv.client.common.DateUtil;
import com.nnk.msgsrv.client.common.StringUtil;
import com.nnk.msgsrv.client.core.OverloadHandler;
import com.nnk.msgsrv.client.core.Session;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 过期数据处理器.
 * 
 *
 */
public class DefaultOverloadHandler implements OverloadHandler,RechargeDict,SlowIntDict {
	
	private static final Logger LOGGER = Logger.getLogger(DefaultOverloadHandler.class);
	
	@Override
	public void handler(Session session) {
		LOGGER.info("["+DateUtil.format(new Date(session.getTimestamp()))+"] [Message:"+session+"][过期]");
		String content = session.getContent();
		if (StringUtil.isNotEmpty(content)) {
			// Fields are separated by runs of spaces. Only recharge commands get a reply; other
			// expired messages are only logged.
			String[] contents = content.split(" +");
			if (contents.length > COMMAND_ID_INDEX && RECHARGE_COMMAND.equals(contents[COMMAND_ID_INDEX])) {
				// The reply rejoins fields with single spaces and keeps a trailing space.
				contents[RESULT_INDEX] = CALLBACK_FAILURE;
				StringBuilder message = new StringBuilder();
				for (String str : contents) {
					message.append(str + " ");
				}
				session.response(message.toString());
			}
			else {
				return;
			}
		}
		else {
			return;
		}
	}
}
