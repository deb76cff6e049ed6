package com.lc.ibps.cloud.entity;

/**
 * One sort of a request: a column and ASC or DESC.
 */
public class APIRequestSort {

	private String field;
	/**
	 * Handed as it is to Direction.fromString.
	 */
	private String order;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
