/*
 * JDBC repository binding RightsConfigPo to SYS_RIGHTS_CONFIG, with only the inherited
 * JdbcRepository operations.
 */
package com.lc.ibps.common.rights.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.rights.persistence.entity.RightsConfigPo;

@Repository
public class RightsConfigRepository extends JdbcRepository<RightsConfigPo> {

	public RightsConfigRepository() {
		super(RightsConfigPo.class, "SYS_RIGHTS_CONFIG");
	}
}
