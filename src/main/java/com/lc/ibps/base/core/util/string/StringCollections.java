package com.lc.ibps.base.core.util.string;

import java.util.List;

public class StringCollections {

	/** The items joined by commas; null for null. */
	public static String toString(List<String> list) {
		// An empty list gives an empty string; for example, [a, b] gives a,b.
		return list == null ? null : String.join(",", list);
	}
}
