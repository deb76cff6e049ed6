/*
 * Grants everyone: the user's value list holds just the ALL key, and any check passes whatever the
 * map or ids.
 */
package com.lc.ibps.common.rights.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/** {@link RightsType#ALL}: every user holds it. */
public class AllRightsStrategy implements RightsStrategy {

	@Override
	public List<String> getRightsValue(String userId) {
		List<String> values = new ArrayList<>();
		values.add(RightsType.ALL.getKey());
		return values;
	}

	@Override
	public boolean hasRights(Map<RightsType, List<String>> permissionsMap, String[] rights) {
		// True even for a null map or null ids.
		return true;
	}
}
