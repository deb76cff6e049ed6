package com.lc.ibps.base.web.util;

import com.lc.ibps.base.core.exception.BaseException;

public class ExceptionUtil {

	/** The exception to throw on: a BaseException as it is, any other wrapped in one. */
	public static Exception classificationReturn(Exception e) {
		// The original exception is kept as the cause of the wrapper. Its message may be null.
		return e instanceof BaseException ? e : new BaseException(e.getMessage(), e);
	}
}
