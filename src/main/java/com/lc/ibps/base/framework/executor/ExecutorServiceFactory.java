package com.lc.ibps.base.framework.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceFactory {

	/** A pool of as many threads as calculateThreadSize tells. */
	public static ExecutorService createFixedExecutorService(ICalculateThreadSize calculateThreadSize) {
		// The size must be at least 1, or the pool constructor throws.
		return Executors.newFixedThreadPool(calculateThreadSize.calculate());
	}
}
