package com.lc.ibps.common.mail.persistence.entity;

import java.util.Date;

/**
 * A recent contact of a user's mail account: when it was last written to and how often.
 */
public class MailLinkmanPo {

	private String id;
	private String userId;
	private String setId;
	private String linkName;
	private String linkAddress;
	private Date sendTime;
	private Integer sendTimes;

	public MailLinkmanPo() {
	}

	/**
	 * A new contact starts at one mail sent now. Later mails go through
	 * MailLinkmanRepository.updateSend.
	 */
	public MailLinkmanPo(String userId, String setId, String linkName, String linkAddress) {
		this.userId = userId;
		this.setId = setId;
		this.linkName = linkName;
		this.linkAddress = linkAddress;
		this.sendTime = new Date();
		this.sendTimes = 1;
	}
}
