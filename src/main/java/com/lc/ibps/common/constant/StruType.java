package com.lc.ibps.common.constant;

/**
 * How the types of a category are laid out.
 */
public enum StruType {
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
