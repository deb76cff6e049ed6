package com.lc.ibps.cloud.message.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.redis.core.StringRedisTemplate;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * Puts messages on the queue a message service reads: each one JSON document pushed onto the
 * Redis list that setting message.queue.key names.
 */
public class MessageQueueProductorUtil {

	/** Queues one message; the Object arguments are not used. */
	public static void send(String senderId, String senderName, String messageType, List<String> receivers, Object a5,
			String subject, String content, String contentType, Object a9, Object a10) {
		// LinkedHashMap keeps the fields in this order in the JSON. The Object arguments are never
		// put in.
		Map<String, Object> message = new LinkedHashMap<>();
		message.put("senderId", senderId);
		message.put("senderName", senderName);
		message.put("type", messageType);
		message.put("receivers", receivers);
		message.put("subject", subject);
		message.put("content", content);
		message.put("contentType", contentType);
		// rightPush appends, so a reader taking from the left gets messages in send order.
		// Producer and reader must use the same key; "platform:message:queue" applies when the
		// setting is absent.
		AppUtil.getBean(StringRedisTemplate.class).opsForList()
				.rightPush(AppUtil.getProperty("message.queue.key", "platform:message:queue"), JacksonUtil.toJsonString(message));
	}
}
