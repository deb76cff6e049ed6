/*
 * Enumerates the three news states, each with a stored value and a display label. The OBJECT shape
 * makes Jackson write each constant as an object of its getters rather than as its name.
 */
package com.lc.ibps.common.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.List;

/**
 * States of a news item.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum NewsStatus {
	DRAFT("draft", "草稿"),
	PUBLISH("publish", "已发布"),
	OVERDUE("overdue", "已过期");

	private final String value;
	private final String label;

	NewsStatus(String value, String label) {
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
	 * Returns all three constants in declaration order, as a fixed-size list over the fresh array
	 * that values() returns.
	 */
	public static List<NewsStatus> getValidStatuses() {
		return Arrays.asList(values());
	}
}
