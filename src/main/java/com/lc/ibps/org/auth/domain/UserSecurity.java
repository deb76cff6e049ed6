/*
 * Saves policies through the inherited save, then clears the default flag elsewhere when the saved
 * policy is marked default; it also switches policies on or off.
 */
package com.lc.ibps.org.auth.domain;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;
import com.lc.ibps.org.auth.repository.UserSecurityRepository;

/**
 * Writes password security policies; at most one is the default.
 */
@Service
public class UserSecurity extends AbstractDomain<UserSecurityPo> {

	@Resource
	private UserSecurityRepository userSecurityRepository;
	@Resource
	private JdbcTemplate jdbcTemplate;

	@Override
	protected JdbcRepository<UserSecurityPo> repository() {
		return userSecurityRepository;
	}

	@Override
	public void save(UserSecurityPo po) {
		super.save(po);
		// Only a policy saved with Y resets the others. Saving the current default with N leaves
		// no default row.
		if ("Y".equals(po.getIsDefault())) {
			setDefault(po.getId());
		}
	}

	/** The policy becomes the only default. */
	public void setDefault(String id) {
		// One statement rewrites every row: the matching id gets Y and all others get N. An id
		// that matches no row leaves every row at N.
		jdbcTemplate.update("UPDATE USER_SECURITY SET IS_DEFAULT_=CASE WHEN ID_=? THEN 'Y' ELSE 'N' END", id);
	}

	/** Enables (Y) or disables (N) the policy. */
	public void setUse(String id, String use) {
		jdbcTemplate.update("UPDATE USER_SECURITY SET ENABLED_=? WHERE ID_=?", use, id);
	}
}
