/*
 * Maps six rights types to shared strategy instances, built once when the class loads;
 * RightsUtil.hasRight looks strategies up here.
 */
package com.lc.ibps.common.rights.strategy;

import java.util.EnumMap;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * The strategy of each {@link RightsType}.
 */
public class RightsStrategyFactory {

	/**
	 * EnumMap orders keys by RightsType declaration and allows no null key.
	 */
	private static final Map<RightsType, RightsStrategy> STRATEGIES = new EnumMap<>(RightsType.class);

	static {
		STRATEGIES.put(RightsType.NONE, new NoneRightsStrategy());
		STRATEGIES.put(RightsType.ALL, new AllRightsStrategy());
		STRATEGIES.put(RightsType.EMPLOYEE, new EmployeeRightsStrategy());
		STRATEGIES.put(RightsType.ORG, new OrgRightsStrategy());
		STRATEGIES.put(RightsType.POSITION, new PositionRightsStrategy());
		STRATEGIES.put(RightsType.ROLE, new RoleRightsStrategy());
	}

	public static RightsStrategy get(RightsType type) {
		// A type with no entry yields null.
		return STRATEGIES.get(type);
	}
}
