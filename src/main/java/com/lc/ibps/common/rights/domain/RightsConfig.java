/*
 * Domain service for named rights sets: it gives AbstractDomain the injected
 * RightsConfigRepository, so inherited operations act on SYS_RIGHTS_CONFIG rows whose ownRights
 * hold JSON rights.
 */
package com.lc.ibps.common.rights.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.rights.persistence.entity.RightsConfigPo;
import com.lc.ibps.common.rights.repository.RightsConfigRepository;

@Service
public class RightsConfig extends AbstractDomain<RightsConfigPo> {

	@Resource
	private RightsConfigRepository rightsConfigRepository;

	@Override
	protected JdbcRepository<RightsConfigPo> repository() {
		return rightsConfigRepository;
	}
}
