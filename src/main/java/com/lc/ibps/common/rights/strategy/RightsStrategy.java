package com.lc.ibps.common.rights.strategy;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * The rights one {@link RightsType} gives: the values a user holds, and whether a permissions map
 * grants any of some rights.
 */
public interface RightsStrategy {

	/**
	 * The values this type gives the user, to be kept under the type in a permissions map.
	 */
	List<String> getRightsValue(String userId);

	/**
	 * True when the map grants any one of the rights.
	 */
	boolean hasRights(Map<RightsType, List<String>> permissionsMap, String[] rights);
}
