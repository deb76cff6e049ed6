package com.lc.ibps.cloud.mq.core.constants;

/**
 * How a queued message reaches its receivers.
 */
public enum MessageType {
	/**
	 * value() gives "mail" in lower case, while name() gives "MAIL".
	 */
	MAIL("mail");

	private final String value;

	MessageType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
