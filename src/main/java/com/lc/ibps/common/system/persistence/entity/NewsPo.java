package com.lc.ibps.common.system.persistence.entity;

import java.util.Date;

/**
 * A news item: public to all (isPublic Y) or to the orgs in depId (comma-separated, also kept in
 * SYS_NEWS_RIGHTS); a published one turns overdue after its loseDate.
 */
public class NewsPo {

	private String id;
	private String title;
	private String content;
	private String status;
	private String isPublic;
	private Date publicDate;
	private Date loseDate;
	/**
	 * Comma-separated org ids, the same form saveNewsRights takes.
	 */
	private String depId;
	private String createBy;
	private Date createTime;
	private Date updateTime;

	public String getId() {
		return id;
	}

	public String getDepId() {
		return depId;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
