package com.lc.ibps.base.core.util;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON as the endpoints write it: every field of an object, with or without accessors.
 */
public class JacksonUtil {

	/**
	 * One shared mapper that skips unknown properties and reads and writes private fields without
	 * getters. getMapper exposes it, so it must not be reconfigured after startup.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

	public static ObjectMapper getMapper() {
		return MAPPER;
	}

	public static String toJsonString(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static <T> List<T> getDTOList(String json, Class<T> type) {
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** True for a blank text or an empty JSON object or array. */
	public static boolean isEmpty(String json) {
		// Only an exact {} or [] counts as empty; [ ] with inner spaces is not.
		return json == null || json.trim().isEmpty() || "{}".equals(json.trim()) || "[]".equals(json.trim());
	}
}
