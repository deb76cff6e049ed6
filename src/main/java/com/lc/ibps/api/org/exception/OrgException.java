/*
 * An unchecked BaseException that carries only a message.
 */
package com.lc.ibps.api.org.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class OrgException extends BaseException {

	private static final long serialVersionUID = 1L;

	public OrgException(String message) {
		super(message);
	}
}
