package com.lc.ibps.api.base.query;

/**
 * Comparison of one filter field with its value.
 */
public enum QueryOP {
	EQUAL("="),
	NOT_EQUAL("<>"),
	/** contains the value */
	LIKE("LIKE"),
	GREAT_EQUAL(">="),
	LESS_EQUAL("<=");

	private final String sql;

	QueryOP(String sql) {
		this.sql = sql;
	}

	/**
	 * The operator exactly as it is written in SQL.
	 */
	public String sql() {
		return sql;
	}
}
