/*
 * The three states of a user account (active, inactive and locked), each with a stored value and a
 * label, written to JSON as an object.
 */
package com.lc.ibps.api.org.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * States of a user account.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum UserStatus {
	ACTIVED("actived", "激活"),
	INACTIVE("inactive", "未激活"),
	LOCKED("locked", "锁定");

	private final String value;
	private final String label;

	UserStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
