package com.lc.ibps.components.mail.api;

import javax.mail.Part;

import com.lc.ibps.components.mail.model.Mail;

/**
 * Told by MailUtil.receive which mails to fetch and given each attachment of a fetched mail.
 */
public interface AttacheHandler {

	/** Whether the mail with this server id is to be fetched. */
	Boolean isDownlad(String uid);

	/** Takes one attachment part of the mail being fetched. */
	void handle(Part part, Mail mail);
}
