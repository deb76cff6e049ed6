package com.lc.ibps.common.rights.strategy;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.AppUtil;

/**
 * A strategy whose values are ids read from the party tables: a right is granted when the
 * permissions map holds one of its ids under this type.
 */
public abstract class AbstractRightsStrategy implements RightsStrategy {

	private final RightsType type;
	private final String sql;

	/** sql selects the ids with the user id as its one parameter */
	protected AbstractRightsStrategy(RightsType type, String sql) {
		this.type = type;
		this.sql = sql;
	}

	@Override
	public List<String> getRightsValue(String userId) {
		// The bean is looked up on every call, so subclasses need no injection. No rows give an
		// empty list.
		return AppUtil.getBean(JdbcTemplate.class).queryForList(sql, String.class, userId);
	}

	@Override
	public boolean hasRights(Map<RightsType, List<String>> permissionsMap, String[] rights) {
		// A null map, null rights or no entry for this type all deny.
		if (permissionsMap == null || rights == null || permissionsMap.get(type) == null) {
			return false;
		}
		List<String> values = permissionsMap.get(type);
		for (String right : rights) {
			// Each id is trimmed, so "r1, r2" matches r2. The held values are compared as they are
			// stored.
			if (values.contains(right.trim())) {
				return true;
			}
		}
		return false;
	}
}
