/*
 * Emptiness tests and lookups for json-lib values, where JSON null shows up as JSONNull or as a
 * null JSONObject that plain null checks miss.
 */
package com.lc.ibps.base.core.util.json;

import com.lc.ibps.base.core.util.BeanUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public class JsonUtil {

	public static boolean isEmpty(Object o) {
		if (o instanceof JSONNull) {
			return true;
		}
		if (o instanceof JSONObject && ((JSONObject) o).isNullObject()) {
			return true;
		}
		// All other values go to BeanUtils, which counts an empty JSONObject as an empty map and
		// an empty JSONArray as an empty collection.
		return BeanUtils.isEmpty(o);
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/** The array under key, or null when the key is absent or holds no array. */
	public static JSONArray getJSONArray(JSONObject json, String key) {
		Object value = json.opt(key);
		return value instanceof JSONArray ? (JSONArray) value : null;
	}

	public static boolean isJsonArray(String s) {
		if (s == null) {
			return false;
		}
		try {
			// The text must both parse and, once trimmed, start with a bracket; any parse error
			// gives false.
			JSONArray.fromObject(s);
			return s.trim().startsWith("[");
		} catch (RuntimeException e) {
			return false;
		}
	}
}
