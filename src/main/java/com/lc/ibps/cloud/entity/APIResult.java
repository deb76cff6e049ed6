/*
 * Wraps each endpoint answer: a numeric state, a message, a failure cause, the payload and named
 * variables in insertion order. A new result reports success until something sets another state,
 * so a provider only touches the state on failure, as GenericProvider's failure helpers do.
 */
package com.lc.ibps.cloud.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The answer of every endpoint: a state (200 is success), a message, the cause of a failure,
 * the data and named variables.
 */
public class APIResult<T> {

	public static final int SUCCESS = 200;

	private int state = SUCCESS;
	private String message;
	private String cause;
	private T data;
	/**
	 * LinkedHashMap keeps the variables in the order they were added when serialized.
	 */
	private Map<String, Object> variables = new LinkedHashMap<>();

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}

	public void addVariable(String key, Object value) {
		// setVariables may have stored null, so the map is recreated before the put rather than
		// failing.
		if (variables == null) {
			variables = new LinkedHashMap<>();
		}
		variables.put(key, value);
	}

	/**
	 * JsonIgnore keeps this derived flag out of the JSON, which already carries the state it is
	 * computed from.
	 */
	@JsonIgnore
	public boolean isSuccess() {
		return state == SUCCESS;
	}
}
