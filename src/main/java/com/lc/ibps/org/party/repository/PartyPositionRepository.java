/*
 * Maps PARTY_POSITION rows to PartyPositionPo. All of its queries come from the inherited
 * JdbcRepository methods.
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

@Repository
public class PartyPositionRepository extends JdbcRepository<PartyPositionPo> {

	public PartyPositionRepository() {
		super(PartyPositionPo.class, "PARTY_POSITION");
	}
}
