/*
 * Maps PARTY_ORG rows to PartyOrgPo. All of its queries come from the inherited JdbcRepository
 * methods.
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

@Repository
public class PartyOrgRepository extends JdbcRepository<PartyOrgPo> {

	public PartyOrgRepository() {
		super(PartyOrgPo.class, "PARTY_ORG");
	}
}
