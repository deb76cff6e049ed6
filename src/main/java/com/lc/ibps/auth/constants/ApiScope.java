/*
 * Whether an API is open to all or needs a grant, as a value and a label written to JSON as an
 * object; list returns both constants.
 */
package com.lc.ibps.auth.constants;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.List;

/**
 * Whether an API needs a grant.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ApiScope {
	PUBLIC("public", "公开"),
	PRIVATE("private", "授权");

	private final String value;
	private final String label;

	ApiScope(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<ApiScope> list() {
		return Arrays.asList(values());
	}
}
