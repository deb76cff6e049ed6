/*
 * Holds one ROLE_RESOURCE row linking roleId to resId within systemId. RoleResource creates one
 * for each granted id, and only when no row with the same role, subsystem and resource exists.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * One resource (menu or app menu) a role holds in a subsystem.
 */
public class RoleResourcePo {

	private String id;
	private String roleId;
	private String systemId;
	private String resId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}
}
