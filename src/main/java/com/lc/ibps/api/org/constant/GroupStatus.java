package com.lc.ibps.api.org.constant;

/**
 * States of a user group.
 */
public enum GroupStatus {
	ACTIVED("actived", "激活"),
	INACTIVE("inactive", "未激活");

	private final String value;
	private final String label;

	GroupStatus(String value, String label) {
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
