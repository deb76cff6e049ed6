/*
 * An immutable sort by one column name and a direction. JdbcRepository checks the name against the
 * Po's columns before it writes it into ORDER BY.
 */
package com.lc.ibps.base.db.mybatis.domain;

import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.FieldSort;

public class DefaultFieldSort implements FieldSort {

	private final String field;
	private final Direction direction;

	/**
	 * Ascending unless told otherwise.
	 */
	public DefaultFieldSort(String field) {
		this(field, Direction.ASC);
	}

	public DefaultFieldSort(String field, Direction direction) {
		this.field = field;
		this.direction = direction;
	}

	@Override
	public String getField() {
		return field;
	}

	@Override
	public Direction getDirection() {
		return direction;
	}
}
