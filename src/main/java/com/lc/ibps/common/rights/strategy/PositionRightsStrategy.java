/*
 * Reads the user's position ids through PARTY_USER_POSITION in ascending id order; a right matches
 * when it names any of them.
 */
package com.lc.ibps.common.rights.strategy;

import com.lc.ibps.api.common.rights.constants.RightsType;

/** {@link RightsType#POSITION}: the user's positions (PARTY_USER_POSITION). */
public class PositionRightsStrategy extends AbstractRightsStrategy {

	public PositionRightsStrategy() {
		super(RightsType.POSITION, "SELECT P.ID_ FROM PARTY_POSITION P JOIN PARTY_USER_POSITION UP ON UP.POSITION_ID_=P.ID_ WHERE UP.USER_ID_=? ORDER BY P.ID_");
	}
}
