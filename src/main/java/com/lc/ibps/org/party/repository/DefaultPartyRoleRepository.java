package com.lc.ibps.org.party.repository;

import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

/**
 * The roles, as the bean partyRoleRepository answers them.
 */
public interface DefaultPartyRoleRepository {

	/**
	 * PartyRoleRepository declares no get, so the method it inherits from JdbcRepository meets
	 * this.
	 */
	PartyRolePo get(String roleId);
}
