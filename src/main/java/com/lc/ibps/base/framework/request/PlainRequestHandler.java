/*
 * Builds the HTTP request for a service from its method, the target URL and the param map. It
 * returns the builder unsent, so sending is left to the caller.
 */
package com.lc.ibps.base.framework.request;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * GET sends the params as query parameters; any other method (POST when none is named) sends them
 * as a JSON body.
 */
@Component
public class PlainRequestHandler implements RequestHandler {

	/**
	 * This is also the key RequestHandlerUtil.get falls back to for a blank handler key.
	 */
	public static final String KEY = "default";

	@Override
	public String getKey() {
		return KEY;
	}

	@Override
	public String getName() {
		return "普通请求";
	}

	@Override
	public HttpRequest.Builder build(ServicePo service, String url, Map<String, Object> params) {
		// Upper-cased so that "get" also takes the query-string path.
		String method = StringUtil.isBlank(service.getMethod()) ? "POST" : service.getMethod().toUpperCase();
		if ("GET".equals(method)) {
			StringJoiner query = new StringJoiner("&");
			// Keys and values are URL-encoded as UTF-8, and a null value becomes empty, so {q: "a
			// b", r: null} gives q=a+b&r=.
			params.forEach((k, v) -> query.add(encode(k) + "=" + encode(v == null ? "" : String.valueOf(v))));
			// Appends to an existing query string, so "/x?p=1" becomes "/x?p=1&q=a+b". An empty
			// map leaves the URL as it is.
			String sep = url.contains("?") ? "&" : "?";
			return HttpRequest.newBuilder(URI.create(params.isEmpty() ? url : url + sep + query)).GET();
		}
		return HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json;charset=UTF-8")
				.method(method, HttpRequest.BodyPublishers.ofString(JacksonUtil.toJsonString(params), StandardCharsets.UTF_8));
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
