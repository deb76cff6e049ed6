package com.lc.ibps.api.common.rights.constants;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Who a right is given to: nobody, everybody, a user, an org, a position or a role.
 * Written to JSON as {key, label}; the key is the name in lower case.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum RightsType {
	NONE("none", "无"),
	ALL("all", "所有人"),
	EMPLOYEE("employee", "用户"),
	ORG("org", "组织"),
	POSITION("position", "岗位"),
	ROLE("role", "角色");

	private final String key;
	private final String label;

	RightsType(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	/** The type of that key (case ignored), or null. */
	public static RightsType fromKey(String key) {
		// A null or unknown key gives null, so callers must check the result. Keys are unique, so
		// the first match is the only one.
		for (RightsType type : values()) {
			if (type.key.equalsIgnoreCase(key)) {
				return type;
			}
		}
		return null;
	}
}
