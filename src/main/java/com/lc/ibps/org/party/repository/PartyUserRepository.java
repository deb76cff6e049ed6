/*
 * Maps PARTY_USER rows to PartyUserPo and looks a user up by account.
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

@Repository
public class PartyUserRepository extends JdbcRepository<PartyUserPo> {

	public PartyUserRepository() {
		super(PartyUserPo.class, "PARTY_USER");
	}

	public PartyUserPo getByAccount(String account) {
		// Matches ACCOUNT_ exactly, through a bound parameter.
		return findOne("ACCOUNT_=?", account);
	}
}
