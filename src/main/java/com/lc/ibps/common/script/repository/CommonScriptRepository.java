/*
 * Repository for CommonScriptPo rows, passing the entity class and table SYS_SCRIPT_COMMON to
 * JdbcRepository.
 */
package com.lc.ibps.common.script.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;

@Repository
public class CommonScriptRepository extends JdbcRepository<CommonScriptPo> {

	public CommonScriptRepository() {
		super(CommonScriptPo.class, "SYS_SCRIPT_COMMON");
	}
}
