/*
 * Mutable bean for an OUT_MAIL row, filled by OutMail.saveOutmail, whose getters feed the outgoing
 * Mail. Some fields can only be written here: userId, senderAddresses, senderName, emailId,
 * fileIds, isRead and isReply have setters but no getters.
 */
package com.lc.ibps.common.mail.persistence.entity;

import java.util.Date;

/**
 * A mail of a user's outside account, kept in the folder named by types (see MailFolder).
 * Addresses and names are comma separated; emailId is the server's id of a received mail and
 * fileIds the ids of its stored attachments.
 */
public class OutMailPo {

	private String id;
	private String userId;
	/**
	 * Id of the MailConfigPo account; saveOutmail rejects an unknown id and takes the sender
	 * address and nickname from that account.
	 */
	private String setId;
	private String title;
	private String content;
	/**
	 * Overwritten by saveOutmail with the account's mail address.
	 */
	private String senderAddresses;
	private String senderName;
	/**
	 * Comma-separated; copied to the Mail's receivers when sending.
	 */
	private String receiverAddresses;
	private String receiverNames;
	private String ccAddresses;
	private String ccNames;
	private String bccAddresses;
	private String bccNames;
	/**
	 * Set to the save time by saveOutmail; OutMailRepository pages on MAIL_DATE_, newest first.
	 */
	private Date mailDate;
	/**
	 * Null for mails written here; OutMailQueryDao lists only rows where it is set.
	 */
	private String emailId;
	private String fileIds;
	/**
	 * A MailFolder key; saveOutmail keeps drafts as given and sets outbox after sending, and
	 * updateTypes moves mails between folders.
	 */
	private String types;
	/**
	 * saveOutmail sets this to true for mails the user writes.
	 */
	private Boolean isRead;
	private Boolean isReply;
	/**
	 * Marked transient, so default Java serialization leaves it out.
	 */
	private transient String durationTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSenderAddresses(String senderAddresses) {
		this.senderAddresses = senderAddresses;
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

	public String getReceiverNames() {
		return receiverNames;
	}

	public void setReceiverNames(String receiverNames) {
		this.receiverNames = receiverNames;
	}

	public String getCcAddresses() {
		return ccAddresses;
	}

	public void setCcAddresses(String ccAddresses) {
		this.ccAddresses = ccAddresses;
	}

	public String getCcNames() {
		return ccNames;
	}

	public void setCcNames(String ccNames) {
		this.ccNames = ccNames;
	}

	public String getBccAddresses() {
		return bccAddresses;
	}

	public void setBccAddresses(String bccAddresses) {
		this.bccAddresses = bccAddresses;
	}

	public String getBccNames() {
		return bccNames;
	}

	public void setBccNames(String bccNames) {
		this.bccNames = bccNames;
	}

	public Date getMailDate() {
		return mailDate;
	}

	public void setMailDate(Date mailDate) {
		this.mailDate = mailDate;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setFileIds(String fileIds) {
		this.fileIds = fileIds;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public void setIsReply(Boolean isReply) {
		this.isReply = isReply;
	}

	public String getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}
}
