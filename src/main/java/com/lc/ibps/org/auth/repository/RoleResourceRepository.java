package com.lc.ibps.org.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

/**
 * Resources granted to roles (table ROLE_RESOURCE).
 */
@Repository
public class RoleResourceRepository extends JdbcRepository<RoleResourcePo> {

	public RoleResourceRepository() {
		super(RoleResourcePo.class, "ROLE_RESOURCE");
	}
}
