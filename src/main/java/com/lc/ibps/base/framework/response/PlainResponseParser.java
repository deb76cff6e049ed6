/*
 * Returns the response body unchanged. Its key "default" is the one ResponseParserUtil.get uses
 * for a blank parser key.
 */
package com.lc.ibps.base.framework.response;

import org.springframework.stereotype.Component;

/**
 * The body as it is.
 */
@Component
public class PlainResponseParser implements ResponseParser {

	public static final String KEY = "default";

	@Override
	public String getKey() {
		return KEY;
	}

	@Override
	public String getName() {
		return "普通解析";
	}

	@Override
	public String parse(String body) {
		return body;
	}
}
