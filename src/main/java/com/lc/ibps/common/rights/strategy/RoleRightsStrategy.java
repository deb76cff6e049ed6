/*
 * Reads the user's role ids through PARTY_USER_ROLE in ascending id order; a right matches when it
 * names any of them.
 */
package com.lc.ibps.common.rights.strategy;

import com.lc.ibps.api.common.rights.constants.RightsType;

/** {@link RightsType#ROLE}: the user's roles (PARTY_USER_ROLE). */
public class RoleRightsStrategy extends AbstractRightsStrategy {

	public RoleRightsStrategy() {
		super(RightsType.ROLE, "SELECT R.ID_ FROM PARTY_ROLE R JOIN PARTY_USER_ROLE UR ON UR.ROLE_ID_=R.ID_ WHERE UR.USER_ID_=? ORDER BY R.ID_");
	}
}
