package com.lc.ibps.components.mail.model;

/**
 * How to reach one mail account: its SMTP server, its receiving server (pop3 or imap), the
 * address that is also the login, the password, the name shown as sender, and whether SSL is used.
 */
public class MailSetting {

	/**
	 * Only "imap", in any case, selects IMAP; any other value, null included, means POP3.
	 */
	private final String protocol;
	private final String sendHost;
	/**
	 * A null port means the protocol's default port.
	 */
	private final Integer sendPort;
	private final String receiveHost;
	private final Integer receivePort;
	/**
	 * Used both as the sender address and as the login on both servers.
	 */
	private final String mailAddress;
	private final String password;
	private final String nickName;
	/**
	 * Selects the SSL forms of the protocols: smtps, pop3s or imaps.
	 */
	private final boolean ssl;

	public MailSetting(String protocol, String sendHost, Integer sendPort, String receiveHost, Integer receivePort,
			String mailAddress, String password, String nickName, boolean ssl) {
		this.protocol = protocol;
		this.sendHost = sendHost;
		this.sendPort = sendPort;
		this.receiveHost = receiveHost;
		this.receivePort = receivePort;
		this.mailAddress = mailAddress;
		this.password = password;
		this.nickName = nickName;
		this.ssl = ssl;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getSendHost() {
		return sendHost;
	}

	public Integer getSendPort() {
		return sendPort;
	}

	public String getReceiveHost() {
		return receiveHost;
	}

	public Integer getReceivePort() {
		return receivePort;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public String getPassword() {
		return password;
	}

	public String getNickName() {
		return nickName;
	}

	public boolean isSsl() {
		return ssl;
	}
}
