package com.lc.ibps.base.framework.request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * The request handlers: every RequestHandler bean, by key.
 */
@Component
public class RequestHandlerUtil {

	/**
	 * Static, so the lookups need no bean instance, but the map stays empty until Spring builds
	 * this bean.
	 */
	private static final Map<String, RequestHandler> HANDLERS = new LinkedHashMap<>();

	public RequestHandlerUtil(List<RequestHandler> handlers) {
		handlers.forEach(h -> HANDLERS.put(h.getKey(), h));
	}

	/** Each handler as {key, name}. */
	public static List<Map<String, String>> findRequestHandlers() {
		List<Map<String, String>> list = new ArrayList<>();
		HANDLERS.values().forEach(h -> list.add(Map.of("key", h.getKey(), "name", h.getName())));
		return list;
	}

	/** The handler of that key; the plain one for a blank key. */
	public static RequestHandler get(String key) {
		// Only a blank key falls back. An unknown key throws rather than using the plain handler.
		RequestHandler handler = HANDLERS.get(StringUtil.isBlank(key) ? PlainRequestHandler.KEY : key);
		if (handler == null) {
			throw new BaseException("未知的请求处理器: " + key);
		}
		return handler;
	}
}
