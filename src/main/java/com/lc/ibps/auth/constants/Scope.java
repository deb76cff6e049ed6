/*
 * The read and write permissions a client may hold on the APIs, each with a stored value and a
 * label; getValidStatuses returns both.
 */
package com.lc.ibps.auth.constants;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.List;

/**
 * What a client may do with the APIs.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum Scope {
	READ("read", "读"),
	WRITE("write", "写");

	private final String value;
	private final String label;

	Scope(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<Scope> getValidStatuses() {
		return Arrays.asList(values());
	}
}
