/*
 * Domain service for common scripts: a Spring bean whose only behaviour is handing its base domain
 * the injected CommonScriptRepository, which maps CommonScriptPo rows of SYS_SCRIPT_COMMON.
 */
package com.lc.ibps.common.script.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;
import com.lc.ibps.common.script.repository.CommonScriptRepository;

@Service
public class CommonScript extends AbstractDomain<CommonScriptPo> {

	@Resource
	private CommonScriptRepository commonScriptRepository;

	@Override
	protected JdbcRepository<CommonScriptPo> repository() {
		// The repository comes from the @Resource injection, so repository() answers null only if
		// it is called before injection.
		return commonScriptRepository;
	}
}
