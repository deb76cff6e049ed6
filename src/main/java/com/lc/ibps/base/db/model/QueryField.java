package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.query.QueryOP;

/**
 * One filter of a query: the column, the value bound in SQL and the comparison.
 */
public class QueryField {

	private final String name;
	private final Object realValue;
	private final QueryOP op;

	/**
	 * name may carry a table alias such as AR.; the repository checks it against the Po's columns.
	 */
	public QueryField(String name, Object realValue, QueryOP op) {
		this.name = name;
		this.realValue = realValue;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public Object getRealValue() {
		return realValue;
	}

	public QueryOP getOp() {
		return op;
	}
}
