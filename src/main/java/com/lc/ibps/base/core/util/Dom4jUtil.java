/*
 * Parses XML from a stream into a dom4j Document; a parse failure becomes an unchecked
 * IllegalArgumentException that keeps the original error as its cause.
 */
package com.lc.ibps.base.core.util;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

public class Dom4jUtil {

	public static Document loadXml(InputStream in) {
		try {
			return new SAXReader().read(in);
		} catch (DocumentException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
