/*
 * Looks up one parameter's value by key in an APIRequest, falling back to a default.
 */
package com.lc.ibps.cloud.utils;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;

/**
 * Reads one parameter of a request.
 */
public class RequestUtil {

	public static String getString(APIRequest request, String key) {
		return getString(request, key, null);
	}

	public static String getString(APIRequest request, String key, String defaultValue) {
		// Returns the first match whose value is not null; a key present only with null values
		// falls to the default, as do a null request and a null list.
		if (request != null && request.getParameters() != null) {
			for (APIRequestParameter param : request.getParameters()) {
				// key must not be null.
				if (key.equals(param.getKey()) && param.getValue() != null) {
					return param.getValue();
				}
			}
		}
		return defaultValue;
	}
}
