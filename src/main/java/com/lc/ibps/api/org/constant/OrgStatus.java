/*
 * The two states of an organisation, a stored value plus a Chinese label; Jackson writes each
 * constant as an object of value and label.
 */
package com.lc.ibps.api.org.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * States of an organisation.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum OrgStatus {
	ACTIVED("actived", "激活"),
	INACTIVE("inactive", "未激活");

	private final String value;
	private final String label;

	OrgStatus(String value, String label) {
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
