/*
 * Sort direction; fromString reads DESC in any case, and any other text, null included, gives ASC.
 */
package com.lc.ibps.api.base.query;

public enum Direction {
	ASC, DESC;

	public static Direction fromString(String value) {
		return "DESC".equalsIgnoreCase(value) ? DESC : ASC;
	}
}
