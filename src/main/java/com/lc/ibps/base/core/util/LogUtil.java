package com.lc.ibps.base.core.util;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.MDC;

public class LogUtil {

	/** A copy of this thread's logging context. */
	public static Map<String, String> getMDC() {
		Map<String, String> map = MDC.getCopyOfContextMap();
		// Never null: an empty, modifiable map is returned when the thread has no context.
		return map == null ? new HashMap<>() : map;
	}
}
