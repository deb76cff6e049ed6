/*
 * The data type of an attribute value (string, number or date), each with a stored value and a
 * label, written to JSON as an object.
 */
package com.lc.ibps.api.org.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.List;

/**
 * The data type of an attribute value.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PartyAttrDataType {
	STRING("string", "字符串"),
	NUMBER("number", "数字"),
	DATE("date", "日期");

	private final String value;
	private final String label;

	PartyAttrDataType(String value, String label) {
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
	 * Arrays.asList returns a fixed-size list over a fresh copy of values(), so callers may not
	 * add or remove items.
	 */
	public static List<PartyAttrDataType> list() {
		return Arrays.asList(values());
	}
}
