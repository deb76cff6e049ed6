/*
 * Holds one key and value pair of a request.
 */
package com.lc.ibps.cloud.entity;

/**
 * One request parameter.
 */
public class APIRequestParameter {

	/**
	 * May carry a column with a comparison, as NAME_^LIKE, which QueryFilterUtil splits at the
	 * caret.
	 */
	private String key;
	private String value;

	public APIRequestParameter() {
	}

	public APIRequestParameter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Prints as key=value, e.g. NAME_=abc; a null part prints as null.
		return key + "=" + value;
	}
}
