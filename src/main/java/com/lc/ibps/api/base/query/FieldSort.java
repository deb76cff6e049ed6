/*
 * One sort key of a query: a field and the direction it is ordered in.
 */
package com.lc.ibps.api.base.query;

public interface FieldSort {

	String getField();

	Direction getDirection();
}
