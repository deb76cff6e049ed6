/*
 * Holds one organisation: its id, its name, the id of its parent organisation and the id of its
 * level, read and set through plain accessors.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * An organisation with its level and parent.
 */
public class PartyOrgPo {

	private String id;
	private String name;
	private String parentId;
	/**
	 * PartyLevelRepository.canDelete refuses to delete a level while any PARTY_ORG row's LEVEL_ID_
	 * still names it.
	 */
	private String levelId;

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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getLevelId() {
		return levelId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
}
