/*
 * Domain service for level records. AbstractDomain reaches its storage through repository(), which
 * hands back the injected PartyLevelRepository.
 */
package com.lc.ibps.org.party.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.party.repository.PartyLevelRepository;

@Service
public class PartyLevel extends AbstractDomain<PartyLevelPo> {

	@Resource
	private PartyLevelRepository partyLevelRepository;

	@Override
	protected JdbcRepository<PartyLevelPo> repository() {
		return partyLevelRepository;
	}
}
