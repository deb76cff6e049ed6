/*
 * Takes the org id from the user's PARTY_USER row; a right matches when it names that org.
 */
package com.lc.ibps.common.rights.strategy;

import com.lc.ibps.api.common.rights.constants.RightsType;

/** {@link RightsType#ORG}: the user's org. */
public class OrgRightsStrategy extends AbstractRightsStrategy {

	public OrgRightsStrategy() {
		super(RightsType.ORG, "SELECT O.ID_ FROM PARTY_ORG O JOIN PARTY_USER U ON U.ORG_ID_=O.ID_ WHERE U.ID_=?");
	}
}
