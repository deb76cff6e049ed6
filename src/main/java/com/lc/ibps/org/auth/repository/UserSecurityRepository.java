/*
 * Maps USER_SECURITY rows to SubSystemPo's sibling UserSecurityPo and reads the row flagged as
 * default.
 */
package com.lc.ibps.org.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

@Repository
public class UserSecurityRepository extends JdbcRepository<UserSecurityPo> {

	public UserSecurityRepository() {
		super(UserSecurityPo.class, "USER_SECURITY");
	}

	public UserSecurityPo getDefaultUserSecurity() {
		// Only rows whose IS_DEFAULT_ is exactly 'Y' match.
		return findOne("IS_DEFAULT_='Y'");
	}
}
