package com.lc.ibps.org.party.persistence.entity;

/**
 * A level of an org or a position (type: org or position), by its number.
 */
public class PartyLevelPo {

	private String id;
	private String name;
	private String type;
	/**
	 * getByTypeAndLevel finds a level by type and this number; findByType sorts by it.
	 */
	private Integer level;
	private String description;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
}
