package com.lc.ibps.base.core.util.string;

import java.io.UnsupportedEncodingException;

public class StringEscaper {

	/** The text whose fromCharset bytes are read as toCharset. */
	public static String changeEncode(String s, String fromCharset, String toCharset) {
		try {
			// An unknown charset name throws IllegalArgumentException, and null text throws
			// NullPointerException.
			return new String(s.getBytes(fromCharset), toCharset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
