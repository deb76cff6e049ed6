/*
 * Maps PARTY_LEVEL rows to PartyLevelPo. It lists the levels of one type in level order, finds one
 * level by type and number, and guards deletion by counting the orgs and positions that use a
 * level.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

@Repository
public class PartyLevelRepository extends JdbcRepository<PartyLevelPo> {

	public PartyLevelRepository() {
		super(PartyLevelPo.class, "PARTY_LEVEL");
	}

	public List<PartyLevelPo> findByType(String type) {
		return find("TYPE_=? ORDER BY LEVEL_", type);
	}

	public PartyLevelPo getByTypeAndLevel(String partyType, Integer level) {
		return findOne("TYPE_=? AND LEVEL_=?", partyType, level);
	}

	/** Throws when an org or a position still uses one of the levels. */
	public void canDelete(String[] levelIds) {
		// An empty array passes without running any query.
		for (String id : levelIds) {
			// One query adds the org count and the position count, so a single number shows
			// whether anything refers to the level.
			Integer used = jdbcTemplate.queryForObject("SELECT (SELECT COUNT(*) FROM PARTY_ORG WHERE LEVEL_ID_=?)"
					+ " + (SELECT COUNT(*) FROM PARTY_POSITION WHERE LEVEL_ID_=?)", Integer.class, id, id);
			// Throws on the first level in use. For example, with ids [a, b] where a has 2 orgs, b
			// is never checked. A null count passes.
			if (used != null && used > 0) {
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.org.party.repository.PartyLevelRepository.canDelete", id));
			}
		}
	}
}
