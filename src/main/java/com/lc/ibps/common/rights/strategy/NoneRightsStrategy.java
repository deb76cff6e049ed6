/*
 * Denies everyone: the user holds no values, and every check fails.
 */
package com.lc.ibps.common.rights.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/** {@link RightsType#NONE}: nobody holds it. */
public class NoneRightsStrategy implements RightsStrategy {

	@Override
	public List<String> getRightsValue(String userId) {
		// A new empty list on each call.
		return new ArrayList<>();
	}

	@Override
	public boolean hasRights(Map<RightsType, List<String>> permissionsMap, String[] rights) {
		// False even when the map holds matching ids.
		return false;
	}
}
