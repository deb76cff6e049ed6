package com.lc.ibps.org.auth.repository;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

/**
 * Menu resources (table RESOURCES). The row "0" is the root above the resources of every
 * subsystem; favourites are kept in RESOURCE_FAVORITES, the user "-1" standing for the system.
 */
@Repository
public class ResourcesRepository extends JdbcRepository<ResourcesPo> {

	/** Attributes an exported resource leaves out: they follow from where it is imported. */
	private static final List<String> NOT_EXPORTED = List.of("id", "parentId", "systemId", "checked");

	public ResourcesRepository() {
		super(ResourcesPo.class, "RESOURCES");
	}

	/** The resource parentId of the subsystem; for "0" the root. */
	public ResourcesPo getParentResourcesByParentId(String systemId, String parentId) {
		// The root "0" is read without a subsystem because all subsystems share that row.
		return "0".equals(parentId) ? get("0") : findOne("ID_=? AND SYSTEM_ID_=?", parentId, systemId);
	}

	public ResourcesPo getByUrl(String url) {
		return findOne("DEFAULT_URL_=?", url);
	}

	/** The menus of a subsystem the user holds (all for a super user); hidden ones only when needHiddenMenu is "true". */
	public List<ResourcesPo> getByUserIdSystemId(String userId, boolean isSuper, String systemId, String needHiddenMenu) {
		// Only the exact string "true" includes hidden menus.
		String where = "SYSTEM_ID_=?" + ("true".equals(needHiddenMenu) ? "" : " AND DISPLAY_IN_MENU_='Y'");
		if (isSuper) {
			return find(where + " ORDER BY SN_", systemId);
		}
		// systemId binds the first ?, and userId the one inside USER_RES_IDS.
		return find(where + " AND ID_ IN (" + RoleResource.USER_RES_IDS + ") ORDER BY SN_", systemId, userId);
	}

	public List<ResourcesPo> getByParentIdAndSystemId(String parentId, String systemId) {
		return find("PARENT_ID_=? AND SYSTEM_ID_=? ORDER BY SN_", parentId, systemId);
	}

	public ResourcesPo getByAlias(String systemId, String alias) {
		return findOne("SYSTEM_ID_=? AND ALIAS_=?", systemId, alias);
	}

	/** Whether another resource of the subsystem has the alias. */
	public Boolean isAliasExists(ResourcesPo po) {
		// String.valueOf(null) gives "null". A resource with no id is therefore compared with that
		// text, so every row with the alias counts.
		return count("SYSTEM_ID_=? AND ALIAS_=? AND ID_<>?", po.getSystemId(), po.getAlias(), String.valueOf(po.getId())) > 0;
	}

	/** Whether another resource under the same parent has the sn. */
	public Boolean isSnExists(ResourcesPo po) {
		// A null sn never counts as a clash.
		return po.getSn() != null && count("SYSTEM_ID_=? AND PARENT_ID_=? AND SN_=? AND ID_<>?",
				po.getSystemId(), po.getParentId(), po.getSn(), String.valueOf(po.getId())) > 0;
	}

	/** The next free sn under a parent. */
	public Integer getMaxSn(String parentId, String systemId) {
		return jdbcTemplate.queryForObject("SELECT COALESCE(MAX(SN_),0)+1 FROM RESOURCES WHERE PARENT_ID_=? AND SYSTEM_ID_=?",
				Integer.class, parentId, systemId);
	}

	/** The resource with all below it as XML (for the root, the subsystem's resources). */
	public String loadXml(String systemId, String resourceId) {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("resources");
		// For "0" the subsystem's top-level resources are exported, never the shared root row. Any
		// other id is found without checking its subsystem.
		List<ResourcesPo> top = "0".equals(resourceId) ? getByParentIdAndSystemId("0", systemId) : find("ID_=?", resourceId);
		top.forEach(po -> addXml(root, po));
		return doc.asXML();
	}

	private void addXml(Element parent, ResourcesPo po) {
		Element el = parent.addElement("resource");
		Map<?, ?> attrs = JacksonUtil.getMapper().convertValue(po, Map.class);
		attrs.forEach((k, v) -> {
			if (v != null && !NOT_EXPORTED.contains(k)) {
				el.addAttribute(k.toString(), v.toString());
			}
		});
		// One query per resource, to find its children in sn order.
		getByParentIdAndSystemId(po.getId(), po.getSystemId()).forEach(child -> addXml(el, child));
	}

	/**
	 * Favourites of the user in param favoritesUserId (else the current user), in their order
	 * (given as sn); for other than a super user (param isSuper) only resources the current user
	 * holds. A filter without a value (no subsystem) is left out.
	 */
	public List<ResourcesPo> queryByFavorites(QueryFilter filter) {
		Map<String, Object> params = filter.getParams();
		Object userId = params.get("favoritesUserId");
		// The alias keeps the column name SN_, so the favourite position fills sn.
		String cols = getColumns().stream().map(c -> "SN_".equals(c) ? "F.SN_ AS SN_" : "AR." + c).collect(Collectors.joining(","));
		String sql = "SELECT " + cols + " FROM RESOURCES AR JOIN RESOURCE_FAVORITES F ON F.RES_ID_=AR.ID_ WHERE F.USER_ID_=?";
		String curUserId = ContextUtil.getCurrentUserId();
		DefaultQueryFilter favoritesFilter = new DefaultQueryFilter();
		favoritesFilter.setPage(filter.getPage());
		// Always sorted by favourite position. The caller's sort is dropped and only its page is
		// kept.
		favoritesFilter.setFieldSortList(List.of(new DefaultFieldSort("SN_")));
		filter.getFields().stream().filter(q -> BeanUtils.isNotEmpty(q.getRealValue()))
				.forEach(q -> favoritesFilter.addFilterWithRealValue(q.getName(), q.getRealValue(), q.getRealValue(), q.getOp()));
		if (Boolean.TRUE.equals(params.get("isSuper"))) {
			// Without favoritesUserId, the current user's favourites are listed.
			return query(sql, favoritesFilter, userId == null ? curUserId : userId);
		}
		// The role filter binds the current user, not the user whose favourites are listed.
		return query(sql + " AND AR.ID_ IN (" + RoleResource.USER_RES_IDS + ")", favoritesFilter, userId == null ? curUserId : userId, curUserId);
	}

	public List<ResourcesPo> findNullTypeBySystemId(String systemId) {
		// Both NULL and an empty type count as missing.
		return find("SYSTEM_ID_=? AND (RESOURCE_TYPE_ IS NULL OR RESOURCE_TYPE_='')", systemId);
	}

	/** The resources the user holds in every subsystem (all for a super user). */
	public List<ResourcesPo> findCheckedByUserId(String userId, boolean isSuper) {
		// A super user gets every resource of every subsystem except the root row "0".
		return isSuper ? find("ID_<>'0' ORDER BY SN_") : find("ID_ IN (" + RoleResource.USER_RES_IDS + ") ORDER BY SN_", userId);
	}

	/** The resources the user holds in a subsystem (all for a super user). */
	public List<ResourcesPo> findCheckedByUserId(String userId, boolean isSuper, String systemId) {
		return isSuper ? find("SYSTEM_ID_=? ORDER BY SN_", systemId)
				: find("SYSTEM_ID_=? AND ID_ IN (" + RoleResource.USER_RES_IDS + ") ORDER BY SN_", systemId, userId);
	}

	/** All resources of a subsystem in this thread's data source (a tenant's when switched). */
	public List<ResourcesPo> findCheckedByTenant(String systemId) {
		return find("SYSTEM_ID_=? ORDER BY SN_", systemId);
	}
}
