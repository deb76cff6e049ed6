package com.lc.ibps.base.framework.executor;

public class CalculateThreadSizeUtil {

	/** Two threads per processor. */
	public static int maxThreadSize() {
		// Example: 4 processors give 8. The count is read again on each call.
		return Runtime.getRuntime().availableProcessors() * 2;
	}
}
