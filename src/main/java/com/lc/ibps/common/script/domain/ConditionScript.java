/*
 * Domain service for condition scripts: a Spring bean that gives its base domain the
 * ConditionScriptRepository, which holds SYS_SCRIPT_CONDITION rows and can call a script's method.
 */
package com.lc.ibps.common.script.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;
import com.lc.ibps.common.script.repository.ConditionScriptRepository;

@Service
public class ConditionScript extends AbstractDomain<ConditionScriptPo> {

	@Resource
	private ConditionScriptRepository conditionScriptRepository;

	@Override
	protected JdbcRepository<ConditionScriptPo> repository() {
		// The injected repository is the same one that execMethod and getMethodsByClassName live
		// on.
		return conditionScriptRepository;
	}
}
