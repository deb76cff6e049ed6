/*
 * Reads the user's own id from PARTY_USER, so a right matches when it names that user.
 */
package com.lc.ibps.common.rights.strategy;

import com.lc.ibps.api.common.rights.constants.RightsType;

/** {@link RightsType#EMPLOYEE}: the user itself. */
public class EmployeeRightsStrategy extends AbstractRightsStrategy {

	public EmployeeRightsStrategy() {
		super(RightsType.EMPLOYEE, "SELECT ID_ FROM PARTY_USER WHERE ID_=?");
	}
}
