package com.lc.ibps.org.auth.persistence.entity;

import java.util.Date;

/**
 * A password security policy: length, required character kinds, validity and allowed failures.
 * One policy is the default (isDefault Y); enabled is Y or N.
 */
public class UserSecurityPo {

	private String id;
	private String name;
	private Integer minLength;
	private String complexity;
	private Integer validDays;
	private Integer errorTimes;
	/**
	 * "Y" marks the default. UserSecurity.setDefault sets every other row to "N".
	 */
	private String isDefault;
	private String enabled;
	private String description;
	private Date createTime;

	public String getId() {
		return id;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
