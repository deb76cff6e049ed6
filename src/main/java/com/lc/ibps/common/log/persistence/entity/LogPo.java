package com.lc.ibps.common.log.persistence.entity;

import java.util.Date;

/**
 * One operation log: what was done in which module, by whom, from where, and its search keywords.
 */
public class LogPo {

	private String id;
	private String module;
	private String subModule;
	private String type;
	private String content;
	/**
	 * Column KEYWORD_; reads leave it out while LogRepository's non-need-keyword switch is set.
	 */
	private String keyword;
	private String ip;
	private String executor;
	private String executorName;
	private Date createTime;
}
