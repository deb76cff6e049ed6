package com.lc.ibps.common.vo;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * Entries to filter, each with an optional "rights" array, and the permissions map.
 */
public class RightsVo {

	/**
	 * Each entry is a map, and its "rights" key, when present, holds an array.
	 */
	private List<Map<String, Object>> rightsList;
	/**
	 * The map the entries are checked against.
	 */
	private Map<RightsType, List<String>> permissionsMap;

	public List<Map<String, Object>> getRightsList() {
		return rightsList;
	}

	public Map<RightsType, List<String>> getPermissionsMap() {
		return permissionsMap;
	}
}
