package com.lc.ibps.base.disruptor.model;

import java.util.Map;
import java.util.function.Function;

/**
 * Work for the disruptor: the execution, its input, and the logging context to run it in.
 */
public class DisruptorModel<T> {

	/**
	 * Replaces the consumer thread's MDC while the work runs; null leaves it empty.
	 */
	private Map<String, String> context;
	private Function<T, Void> execution;
	private T executionInput;

	public Map<String, String> getContext() {
		return context;
	}

	public void setContext(Map<String, String> context) {
		this.context = context;
	}

	public void setExecution(Function<T, Void> execution) {
		this.execution = execution;
	}

	public void setExecutionInput(T input) {
		this.executionInput = input;
	}

	/** Applies the execution to its input. */
	public void execute() {
		// With no execution set this throws, and the engine logs the failure.
		execution.apply(executionInput);
	}
}
