/*
 * Carries one subsystem row. SubSytemBuilder fills parentName from the parent's name, taken from a
 * given list or from the repository. When parentId is "0", the root comes from getRoot.
 */
package com.lc.ibps.org.auth.persistence.entity;

import java.util.Date;

/**
 * A subsystem; subsystems form a tree through parentId (the root is "0").
 */
public class SubSystemPo {

	private String id;
	private String name;
	private String alias;
	private String logo;
	private String homePage;
	private Boolean isLocal;
	/**
	 * SubSystem.deleteByIds follows this link to find descendants. A parent missing from the list
	 * given to SubSytemBuilder leaves parentName null.
	 */
	private String parentId;
	private String description;
	private Date createTime;
	/** The parent's name, shown only. */
	private transient String parentName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getHomePage() {
		return homePage;
	}

	public Boolean getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(Boolean isLocal) {
		this.isLocal = isLocal;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
