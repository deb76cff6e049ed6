package com.lc.ibps.common.mail.persistence.entity;

import java.util.Date;

/**
 * The folder a mail was in when it was moved to the deleted folder.
 */
public class MailDelHisPo {

	private String id;
	private String mailId;
	/**
	 * The MailFolder key the mail was in before the deletion.
	 */
	private String types;
	private Date createTime;

	public MailDelHisPo() {
	}

	public MailDelHisPo(String mailId, String types) {
		this.mailId = mailId;
		this.types = types;
	}
}
