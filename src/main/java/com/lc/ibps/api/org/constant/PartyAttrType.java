/*
 * The kinds of party an attribute can describe (employee, org or position), with stored value and
 * label, written to JSON as an object.
 */
package com.lc.ibps.api.org.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.List;

/**
 * The kind of party an attribute describes.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PartyAttrType {
	EMPLOYEE("employee", "用户"),
	ORG("org", "组织"),
	POSITION("position", "岗位");

	private final String value;
	private final String label;

	PartyAttrType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * All three constants in declaration order, in a fixed-size list that does not allow adding or
	 * removing.
	 */
	public static List<PartyAttrType> list() {
		return Arrays.asList(values());
	}
}
