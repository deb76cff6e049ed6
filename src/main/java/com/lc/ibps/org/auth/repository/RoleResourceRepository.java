package com.lc.ibps.org.auth.repository;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

/**
 * Reads the resources of a subsystem with checked "true" for those a role holds (ROLE_RESOURCE).
 */
@Repository
public class RoleResourceRepository extends JdbcRepository<RoleResourcePo> {

	@Resource
	private ResourcesRepository resourcesRepository;
	@Resource
	private RoleResource roleResource;

	public RoleResourceRepository() {
		super(RoleResourcePo.class, "ROLE_RESOURCE");
	}

	/** All resources of the subsystem. */
	public List<ResourcesPo> getRoleResTreeChecked(String roleId, String systemId) {
		return mark(roleId, systemId, resourcesRepository.findCheckedByTenant(systemId));
	}

	/** The resources below resourceId, or all of the subsystem without one. */
	public List<ResourcesPo> getRoleResDataChecked(String roleId, String systemId, String resourceId) {
		// A blank resourceId lists the whole subsystem; otherwise only the children of that
		// resource are listed.
		return mark(roleId, systemId, StringUtil.isBlank(resourceId) ? resourcesRepository.findCheckedByTenant(systemId)
				: resourcesRepository.getByParentIdAndSystemId(resourceId, systemId));
	}

	private List<ResourcesPo> mark(String roleId, String systemId, List<ResourcesPo> list) {
		// The held ids are read once per call, so marking costs one lookup for the whole list, not
		// one per resource.
		Set<String> held = roleResource.getResIds(roleId, systemId);
		// Each resource in the list is changed in place and returned. checked is always the text
		// "true" or "false", never null.
		list.forEach(po -> po.setChecked(String.valueOf(held.contains(po.getId()))));
		return list;
	}
}
