/*
 * Repository for ScriptInfoPo rows, passing the entity class and table SYS_SCRIPT_INFO to
 * JdbcRepository.
 */
package com.lc.ibps.common.script.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;

@Repository
public class ScriptInfoRepository extends JdbcRepository<ScriptInfoPo> {

	public ScriptInfoRepository() {
		super(ScriptInfoPo.class, "SYS_SCRIPT_INFO");
	}
}
