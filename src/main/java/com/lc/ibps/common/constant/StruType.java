package com.lc.ibps.common.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * How the types of a category are laid out.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum StruType {
	/**
	 * With the OBJECT shape Jackson writes each constant as an object of its getters, {value,
	 * label}, not as its name.
	 */
	FLAT("flat", "平铺"),
	TREE("tree", "树形");

	private final String value;
	private final String label;

	StruType(String value, String label) {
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
