/*
 * Maps PARTY_ROLE rows to PartyRolePo. The class declares no methods, so the get(String) of
 * DefaultPartyRoleRepository must be met by an inherited JdbcRepository method.
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

@Repository
public class PartyRoleRepository extends JdbcRepository<PartyRolePo> implements DefaultPartyRoleRepository {

	public PartyRoleRepository() {
		super(PartyRolePo.class, "PARTY_ROLE");
	}
}
