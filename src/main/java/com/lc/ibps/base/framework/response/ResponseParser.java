package com.lc.ibps.base.framework.response;

/**
 * Reads the answer of a service into the text it returns; a service names its parser by key.
 */
public interface ResponseParser {

	/**
	 * Should be unique: when two beans share a key, the registry keeps the later one.
	 */
	String getKey();

	String getName();

	String parse(String body);
}
