/*
 * Holds one role, with plain accessors: its id, its name, its alias and the subsystem it belongs
 * to.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * A role of a subsystem; users hold roles through PARTY_USER_ROLE.
 */
public class PartyRolePo {

	private String id;
	private String name;
	/**
	 * The tests expect API grants made for a role to carry this alias as their grant key.
	 */
	private String roleAlias;
	/**
	 * DefaultSubSysQueryService reads PARTY_ROLE.SYSTEM_ID_ to count a role's own subsystem among
	 * the user's subsystems.
	 */
	private String systemId;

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

	public String getRoleAlias() {
		return roleAlias;
	}

	public void setRoleAlias(String roleAlias) {
		this.roleAlias = roleAlias;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
}
