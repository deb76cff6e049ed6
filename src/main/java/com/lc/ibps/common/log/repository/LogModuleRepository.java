/*
 * JDBC repository binding LogModulePo to the SYS_LOG_MODULE table, adding no queries beyond
 * JdbcRepository's.
 */
package com.lc.ibps.common.log.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;

@Repository
public class LogModuleRepository extends JdbcRepository<LogModulePo> {

	public LogModuleRepository() {
		super(LogModulePo.class, "SYS_LOG_MODULE");
	}
}
