package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

@Repository
public class PartyRoleRepository extends JdbcRepository<PartyRolePo> implements DefaultPartyRoleRepository {

	public PartyRoleRepository() {
		super(PartyRolePo.class, "PARTY_ROLE");
	}

	/** The roles a user holds. */
	public List<PartyRolePo> findByUserId(String userId) {
		return find("ID_ IN (SELECT ROLE_ID_ FROM PARTY_USER_ROLE WHERE USER_ID_=?)", userId);
	}
}
