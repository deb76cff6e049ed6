/*
 * Review states of a client or an API grant. AuthApiGrant sets PEDDING on each new grant, then
 * PASS or NOPASS when the grant is reviewed. getValidStatuses returns all three.
 */
package com.lc.ibps.auth.constants;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.List;

/**
 * Review states of a client or an API grant.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ClientStatus {
	PEDDING("pedding", "待审核"),
	PASS("pass", "已通过"),
	NOPASS("nopass", "未通过");

	private final String value;
	private final String label;

	ClientStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<ClientStatus> getValidStatuses() {
		return Arrays.asList(values());
	}
}
