package com.lc.ibps.org.party.persistence.entity;

/**
 * A position in an organisation, with its level.
 */
public class PartyPositionPo {

	private String id;
	private String name;
	private String orgId;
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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getLevelId() {
		return levelId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
}
