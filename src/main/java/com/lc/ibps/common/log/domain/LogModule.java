/*
 * Spring service for log modules: it supplies AbstractDomain with the injected
 * LogModuleRepository, so the inherited domain operations act on SYS_LOG_MODULE rows.
 */
package com.lc.ibps.common.log.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;
import com.lc.ibps.common.log.repository.LogModuleRepository;

@Service
public class LogModule extends AbstractDomain<LogModulePo> {

	@Resource
	private LogModuleRepository logModuleRepository;

	@Override
	protected JdbcRepository<LogModulePo> repository() {
		return logModuleRepository;
	}
}
