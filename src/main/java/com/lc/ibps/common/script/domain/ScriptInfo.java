/*
 * Domain service for script method descriptions: a Spring bean that supplies its base domain with
 * the injected ScriptInfoRepository, backed by SYS_SCRIPT_INFO.
 */
package com.lc.ibps.common.script.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;
import com.lc.ibps.common.script.repository.ScriptInfoRepository;

@Service
public class ScriptInfo extends AbstractDomain<ScriptInfoPo> {

	@Resource
	private ScriptInfoRepository scriptInfoRepository;

	@Override
	protected JdbcRepository<ScriptInfoPo> repository() {
		return scriptInfoRepository;
	}
}
