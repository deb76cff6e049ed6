/*
 * Carries one message between MailUtil and its callers. Send reads the receiver, copy and
 * blind-copy fields, the subject and the content, while receive fills the fields through toMail.
 */
package com.lc.ibps.components.mail.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One mail as sent or received. Addresses and names are comma separated; a received mail's
 * messageId is its id on the server (UID).
 */
public class Mail {

	private String messageId;
	private String subject;
	/**
	 * On a received mail an html part wins over plain text, and the field stays null when neither
	 * exists. When sending, null content goes out as an empty html body.
	 */
	private String content;
	private String senderAddress;
	/**
	 * Taken from the first From address alone; stays null when the mail has no From header or that
	 * address has no personal name.
	 */
	private String senderName;
	private String receiverAddresses;
	/**
	 * Names pair with receiverAddresses by position. On receipt the address is used where a name
	 * is missing; when sending, a blank or absent name leaves that address unnamed.
	 */
	private String receiverName;
	private String ccAddresses;
	/**
	 * Both cc fields, like the bcc ones, stay null on a received mail that has no such recipients.
	 */
	private String ccName;
	private String bccAddresses;
	private String bccName;
	private Date sendDate;
	/**
	 * True on a received mail that carries a Disposition-Notification-To header; send does not
	 * read it.
	 */
	private Boolean isReceipt;
	/**
	 * Starts as an empty list and has no setter, so attachments are added to the list the getter
	 * returns.
	 */
	private List<MailAttachment> mailAttachments = new ArrayList<>();

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReceiverAddresses() {
		return receiverAddresses;
	}

	public void setReceiverAddresses(String receiverAddresses) {
		this.receiverAddresses = receiverAddresses;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getCcAddresses() {
		return ccAddresses;
	}

	public void setCcAddresses(String ccAddresses) {
		this.ccAddresses = ccAddresses;
	}

	public String getCcName() {
		return ccName;
	}

	public void setCcName(String ccName) {
		this.ccName = ccName;
	}

	public String getBccAddresses() {
		return bccAddresses;
	}

	public void setBccAddresses(String bccAddresses) {
		this.bccAddresses = bccAddresses;
	}

	public String getBccName() {
		return bccName;
	}

	public void setBccName(String bccName) {
		this.bccName = bccName;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public Boolean getIsReceipt() {
		return isReceipt;
	}

	public void setIsReceipt(Boolean isReceipt) {
		this.isReceipt = isReceipt;
	}

	public List<MailAttachment> getMailAttachments() {
		return mailAttachments;
	}
}
