/*
 * Data holder for a MAIL_CONFIG row; all fields but createTime have getters, and only userId has a
 * setter, which MailConfig.save fills when empty.
 */
package com.lc.ibps.common.mail.persistence.entity;

import java.util.Date;

/**
 * A user's outside mail account. The address is also the login; mailType is pop3 or imap;
 * ssl and isDefault are Y or N.
 */
public class MailConfigPo {

	private String id;
	private String userId;
	private String nickName;
	private String mailAddress;
	private String mailPass;
	private String mailType;
	private String smtpHost;
	private Integer smtpPort;
	/**
	 * Host of the pop3 or imap server named by mailType.
	 */
	private String receiveHost;
	private Integer receivePort;
	/**
	 * convertMailSetting turns SSL on only for exactly "Y"; null or any other value means off.
	 */
	private String ssl;
	/**
	 * getDefault matches only "Y"; saving such an account clears IS_DEFAULT_ on the user's other
	 * accounts.
	 */
	private String isDefault;
	private Date createTime;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public String getMailPass() {
		return mailPass;
	}

	public String getMailType() {
		return mailType;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public Integer getSmtpPort() {
		return smtpPort;
	}

	public String getReceiveHost() {
		return receiveHost;
	}

	public Integer getReceivePort() {
		return receivePort;
	}

	public String getSsl() {
		return ssl;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
