package com.lc.ibps.cloud.mq.core.constants;

/**
 * The format of a queued message's content.
 */
public enum ContentType {
	/**
	 * HTML is the only format defined here.
	 */
	HTML
}
