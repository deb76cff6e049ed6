package com.lc.ibps.base.framework.executor;

/**
 * Tells how many threads a pool gets.
 */
public interface ICalculateThreadSize {

	/**
	 * Asked once, when the pool is made. The answer must be at least 1.
	 */
	int calculate();
}
