package com.lc.ibps.base.framework.request;

import java.net.http.HttpRequest;
import java.util.Map;

import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * Builds the HTTP request that calls a service; a service names its handler by key.
 */
public interface RequestHandler {

	/**
	 * Should be unique: when two beans share a key, the registry keeps the later one.
	 */
	String getKey();

	String getName();

	HttpRequest.Builder build(ServicePo service, String url, Map<String, Object> params);
}
