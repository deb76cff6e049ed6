package com.lc.ibps.common.log.persistence.entity;

import java.util.Date;

/**
 * A module that operation logs are filed under.
 */
public class LogModulePo {

	/**
	 * Stored in the table SYS_LOG_MODULE (see LogModuleRepository).
	 */
	private String id;
	private String name;
	private String code;
	private String description;
	private Date createTime;
}
