/*
 * The kinds of party, as value and label written to JSON as an object; unlike PartyAttrType it
 * also has ROLE.
 */
package com.lc.ibps.api.org.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Kinds of party.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PartyType {
	EMPLOYEE("employee", "用户"),
	ORG("org", "组织"),
	POSITION("position", "岗位"),
	ROLE("role", "角色");

	private final String value;
	private final String label;

	PartyType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<PartyType> listWithoutRole() {
		// The list is copied into an ArrayList because the list from Arrays.asList is fixed-size
		// and remove would throw UnsupportedOperationException; the result is EMPLOYEE, ORG,
		// POSITION.
		List<PartyType> list = new ArrayList<>(Arrays.asList(values()));
		list.remove(ROLE);
		return list;
	}
}
