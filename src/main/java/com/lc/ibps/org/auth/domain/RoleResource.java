package com.lc.ibps.org.auth.domain;

import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

/**
 * Grants resources to a role within a subsystem (table ROLE_RESOURCE).
 */
@Service
public class RoleResource extends JdbcRepository<RoleResourcePo> {

	/** The ids of the resources a user (the bound value) holds through its roles. */
	public static final String USER_RES_IDS = "SELECT RR.RES_ID_ FROM ROLE_RESOURCE RR JOIN PARTY_USER_ROLE UR ON UR.ROLE_ID_=RR.ROLE_ID_ WHERE UR.USER_ID_=?";

	public RoleResource() {
		super(RoleResourcePo.class, "ROLE_RESOURCE");
	}

	/** The ids of the resources the role holds in the subsystem. */
	public Set<String> getResIds(String roleId, String systemId) {
		// Duplicate rows collapse in the set.
		return new HashSet<>(jdbcTemplate.queryForList("SELECT RES_ID_ FROM ROLE_RESOURCE WHERE ROLE_ID_=? AND SYSTEM_ID_=?", String.class, roleId, systemId));
	}

	/** The role holds exactly resIds in po's subsystem afterwards. */
	public void updateRoleRes(String[] resIds, RoleResourcePo po) {
		// Clearing first means a null or empty resIds leaves the role with nothing in the
		// subsystem.
		jdbcTemplate.update("DELETE FROM ROLE_RESOURCE WHERE ROLE_ID_=? AND SYSTEM_ID_=?", po.getRoleId(), po.getSystemId());
		updateRoleRes(resIds, null, po);
	}

	/** Adds resIds to the role and takes removeResIds from it, in po's subsystem. */
	public void updateRoleRes(String[] resIds, String[] removeResIds, RoleResourcePo po) {
		// Removals run before additions, so an id in both arrays ends up held.
		if (removeResIds != null) {
			for (String resId : removeResIds) {
				jdbcTemplate.update("DELETE FROM ROLE_RESOURCE WHERE ROLE_ID_=? AND SYSTEM_ID_=? AND RES_ID_=?", po.getRoleId(), po.getSystemId(), resId);
			}
		}
		if (resIds != null) {
			for (String resId : resIds) {
				// The count check keeps one row per role, subsystem and resource, even if resIds
				// repeats an id.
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
