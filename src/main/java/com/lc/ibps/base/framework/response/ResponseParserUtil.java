package com.lc.ibps.base.framework.response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * The response parsers: every ResponseParser bean, by key.
 */
@Component
public class ResponseParserUtil {

	/**
	 * Static, so the lookups need no bean instance, but the map stays empty until Spring builds
	 * this bean.
	 */
	private static final Map<String, ResponseParser> PARSERS = new LinkedHashMap<>();

	public ResponseParserUtil(List<ResponseParser> parsers) {
		parsers.forEach(p -> PARSERS.put(p.getKey(), p));
	}

	/** Each parser as {key, name}. */
	public static List<Map<String, String>> findResponseParsers() {
		List<Map<String, String>> list = new ArrayList<>();
		PARSERS.values().forEach(p -> list.add(Map.of("key", p.getKey(), "name", p.getName())));
		return list;
	}

	/** The parser of that key; the plain one for a blank key. */
	public static ResponseParser get(String key) {
		// Only a blank key falls back. An unknown key throws rather than using the plain parser.
		ResponseParser parser = PARSERS.get(StringUtil.isBlank(key) ? PlainResponseParser.KEY : key);
		if (parser == null) {
			throw new BaseException("未知的响应解析器: " + key);
		}
		return parser;
	}
}
