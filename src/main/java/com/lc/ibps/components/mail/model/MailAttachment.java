/*
 * Pairs an attachment's file name with its content stream, each stored as given, with no checks
 * and no reading.
 */
package com.lc.ibps.components.mail.model;

import java.io.InputStream;

public class MailAttachment {

	private String fileName;
	private InputStream inputStream;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
