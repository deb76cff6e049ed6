/*
 * Holds one role's grant request for the service layer to read through the matching getters. No
 * accessor checks its input, so a null or empty id array is stored and returned exactly as given.
 */
package com.lc.ibps.common.vo;

/**
 * Resources to grant to (resIds) and take from (removeResIds) a role in a subsystem.
 */
public class ResourceVo {

	private String roleId;
	private String systemId;
	private String[] resIds;
	private String[] removeResIds;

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

	public String[] getResIds() {
		return resIds;
	}

	public void setResIds(String[] resIds) {
		this.resIds = resIds;
	}

	public String[] getRemoveResIds() {
		return removeResIds;
	}

	public void setRemoveResIds(String[] removeResIds) {
		this.removeResIds = removeResIds;
	}
}
