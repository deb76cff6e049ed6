package com.lc.ibps.org.auth.domain;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

/**
 * Grants resources to a role within a subsystem (table ROLE_RESOURCE).
 */
@Service
public class RoleResource extends JdbcRepository<RoleResourcePo> {

	public RoleResource() {
		super(RoleResourcePo.class, "ROLE_RESOURCE");
	}

	/** The role holds exactly resIds in po's subsystem afterwards. */
	public void updateRoleRes(String[] resIds, RoleResourcePo po) {
		jdbcTemplate.update("DELETE FROM ROLE_RESOURCE WHERE ROLE_ID_=? AND SYSTEM_ID_=?", po.getRoleId(), po.getSystemId());
		updateRoleRes(resIds, null, po);
	}

	/** Adds resIds to the role and takes removeResIds from it, in po's subsystem. */
	public void updateRoleRes(String[] resIds, String[] removeResIds, RoleResourcePo po) {
		if (removeResIds != null) {
			for (String resId : removeResIds) {
				jdbcTemplate.update("DELETE FROM ROLE_RESOURCE WHERE ROLE_ID_=? AND SYSTEM_ID_=? AND RES_ID_=?", po.getRoleId(), po.getSystemId(), resId);
			}
		}
		if (resIds != null) {
			for (String resId : resIds) {
				if (count("ROLE_ID_=? AND SYSTEM_ID_=? AND RES_ID_=?", po.getRoleId(), po.getSystemId(), resId) == 0) {
					RoleResourcePo row = new RoleResourcePo();
					row.setRoleId(po.getRoleId());
					row.setSystemId(po.getSystemId());
					row.setResId(resId);
					create(row);
				}
			}
		}
	}
}
