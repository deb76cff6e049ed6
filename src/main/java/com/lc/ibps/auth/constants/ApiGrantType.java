/*
 * The kinds of grantee an API grant names, role or client; AuthAppApi stores the value as a
 * grant's type, and list returns both constants.
 */
package com.lc.ibps.auth.constants;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.List;

/**
 * Who an API is granted to.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ApiGrantType {
	ROLE("role", "角色"),
	CLIENT("client", "客户端");

	private final String value;
	private final String label;

	ApiGrantType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<ApiGrantType> list() {
		return Arrays.asList(values());
	}
}
