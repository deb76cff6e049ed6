package com.lc.ibps.base.core.constants;

/**
 * Yes and no as stored in boolean columns.
 */
public enum Bool {

	TRUE(true), FALSE(false);

	/**
	 * value() returns the boxed flag; both constants are non-null.
	 */
	private final Boolean value;

	Bool(Boolean value) {
		this.value = value;
	}

	public Boolean value() {
		return value;
	}
}
