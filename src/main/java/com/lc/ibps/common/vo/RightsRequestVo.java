package com.lc.ibps.common.vo;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * A rights check: the type key, comma-separated ids and the permissions map to check against.
 */
public class RightsRequestVo {

	private String type;
	/**
	 * One or more ids joined by commas, for example "a,b" for two ids.
	 */
	private String rightsId;
	private Map<RightsType, List<String>> permissionsMap;

	public String getType() {
		return type;
	}

	public String getRightsId() {
		return rightsId;
	}

	public Map<RightsType, List<String>> getPermissionsMap() {
		return permissionsMap;
	}
}
