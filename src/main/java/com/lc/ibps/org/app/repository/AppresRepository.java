package com.lc.ibps.org.app.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.auth.domain.RoleResource;

/**
 * App menus (table APP_RES); roles hold them through ROLE_RESOURCE, users keep favourites in
 * APP_RES_FAVORITES.
 */
@Repository
public class AppresRepository extends JdbcRepository<AppresPo> {

	@Resource
	private RoleResource roleResource;

	public AppresRepository() {
		super(AppresPo.class, "APP_RES");
	}

	/** The root above a subsystem's app menus: not stored, its id is parentId. */
	public AppresPo getParentResourcesByParentId(String systemId, String parentId) {
		// Built on each call and never stored. Its parentId "-1" places it above every menu.
		AppresPo root = new AppresPo();
		root.setId(parentId);
		root.setSystemId(systemId);
		root.setParentId("-1");
		root.setName("应用菜单");
		root.setIsFolder("Y");
		return root;
	}

	/** Count of the subsystem's other app menus with this alias. */
	public Integer isAliasExists(AppresPo po) {
		// The id goes through COALESCE because ID_<>NULL is never true in SQL and would count
		// nothing for a menu not yet saved.
		return count("SYSTEM_ID_=? AND ALIAS_=? AND ID_<>COALESCE(?, '')", po.getSystemId(), po.getAlias(), po.getId());
	}

	/** Count of the other app menus with this sn under the same parent. */
	public Integer isSnExists(AppresPo po) {
		// A null sn matches no row through SN_=?, so the count is then 0.
		return count("SYSTEM_ID_=? AND PARENT_ID_=? AND SN_=? AND ID_<>COALESCE(?, '')", po.getSystemId(), po.getParentId(), po.getSn(), po.getId());
	}

	/** The next free sn under a parent. */
	public Integer getMaxSn(String systemId, String parentId) {
		// COALESCE gives 1 under a parent with no menus. Stored sns 1, 2, 5 give 6.
		return jdbcTemplate.queryForObject("SELECT COALESCE(MAX(SN_), 0) + 1 FROM APP_RES WHERE SYSTEM_ID_=? AND PARENT_ID_=?", Integer.class, systemId, parentId);
	}

	public AppresPo getByAlias(String systemId, String alias) {
		return findOne("SYSTEM_ID_=? AND ALIAS_=?", systemId, alias);
	}

	public List<AppresPo> findByParentId(String parentId) {
		// Not limited to a subsystem: children with this parent id from any subsystem come back.
		return find("PARENT_ID_=?", parentId);
	}

	public void updateSn(String id, int sn) {
		// An unknown id updates no row, and this is not reported.
		jdbcTemplate.update("UPDATE APP_RES SET SN_=? WHERE ID_=?", sn, id);
	}

	public List<AppresPo> findNullType() {
		return find("RESOURCE_TYPE_ IS NULL");
	}

	/** The subsystem's app menus, each checked when the role holds it. */
	public List<AppresPo> findRoleResTreeChecked(String roleId, String systemId) {
		return markChecked(find("SYSTEM_ID_=? ORDER BY SN_", systemId), roleId, systemId);
	}

	/** The children of one app menu, each checked when the role holds it. */
	public List<AppresPo> findRoleResDataChecked(String roleId, String systemId, String resourceId) {
		return markChecked(find("SYSTEM_ID_=? AND PARENT_ID_=? ORDER BY SN_", systemId, resourceId), roleId, systemId);
	}

	private List<AppresPo> markChecked(List<AppresPo> list, String roleId, String systemId) {
		// Fetched once, so marking a list costs one query rather than one per menu.
		Set<String> held = roleResource.getResIds(roleId, systemId);
		// Stores the text "true" or "false".
		list.forEach(po -> po.setChecked(String.valueOf(held.contains(po.getId()))));
		return list;
	}

	/** The app menus a user holds through roles; all of them for a super user. */
	public List<AppresPo> findCheckedByUserId(String userId, boolean isSuper) {
		// A super user gets the menus of every subsystem. USER_RES_IDS binds userId as its only
		// parameter.
		return isSuper ? find("1=1 ORDER BY SN_") : find("ID_ IN (" + RoleResource.USER_RES_IDS + ") ORDER BY SN_", userId);
	}

	/** The app menus of a subsystem on the current data source. */
	public List<AppresPo> findCheckedByTenant(String systemId) {
		return find("SYSTEM_ID_=? ORDER BY SN_", systemId);
	}

	/**
	 * The favourites of param favoritesUserId ("-1": the system's) in their order, each with its
	 * favourite sn; unless param isSuper, only those the current user holds.
	 */
	public List<AppresPo> queryByFavorites(QueryFilter filter) {
		// SN_ comes from the favourites row, so results carry and sort by the favourite position,
		// not the sibling order. The AR. prefix keeps the other columns unambiguous.
		String cols = getColumns().stream().map(c -> "SN_".equals(c) ? "F.SN_" : "AR." + c).collect(Collectors.joining(","));
		String sql = "SELECT " + cols + " FROM APP_RES AR JOIN APP_RES_FAVORITES F ON F.RES_ID_=AR.ID_ WHERE F.USER_ID_=?";
		List<Object> args = new ArrayList<>();
		args.add(filter.getParams().get("favoritesUserId"));
		// Only a Boolean TRUE counts; a string "true" still applies the role filter.
		if (!Boolean.TRUE.equals(filter.getParams().get("isSuper"))) {
			sql += " AND AR.ID_ IN (" + RoleResource.USER_RES_IDS + ")";
			// The role filter binds the current user, not favoritesUserId. The system's favourites
			// ("-1") are cut down to what the viewer holds.
			args.add(ContextUtil.getCurrentUserId());
		}
		// The default sort is written into the caller's filter, and only when the caller gave
		// none.
		if (BeanUtils.isEmpty(filter.getFieldSortList())) {
			List<FieldSort> sorts = new ArrayList<>();
			sorts.add(new DefaultFieldSort("SN_"));
			filter.setFieldSortList(sorts);
		}
		return query(sql, filter, args.toArray());
	}

	/**
	 * The app menu and its subtree as XML (apps, then nested app elements with the menus' fields
	 * as attributes); for an id that is no app menu of the subsystem, the menus under it.
	 */
	public String loadXml(String systemId, String appresId) {
		// Loaded once in sn order, so each level of the XML keeps that order.
		List<AppresPo> all = find("SYSTEM_ID_=? ORDER BY SN_", systemId);
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("apps");
		boolean found = all.stream().anyMatch(po -> po.getId().equals(appresId));
		for (AppresPo po : all) {
			// When appresId is no stored menu (such as the unstored root's id), the menus whose
			// parent it is become the top level.
			if (found ? po.getId().equals(appresId) : appresId.equals(po.getParentId())) {
				addXml(root, po, all);
			}
		}
		return doc.asXML();
	}

	@SuppressWarnings("unchecked")
	private void addXml(Element parent, AppresPo po, List<AppresPo> all) {
		Element e = parent.addElement("app");
		JacksonUtil.getMapper().convertValue(po, Map.class).forEach((k, v) -> {
			// These three are left out so that importRes sets them from where the XML is imported.
			if (v != null && !"id".equals(k) && !"parentId".equals(k) && !"systemId".equals(k)) {
				e.addAttribute(k.toString(), v.toString());
			}
		});
		// Scans the whole list for each menu to find its children.
		all.stream().filter(c -> po.getId().equals(c.getParentId())).forEach(c -> addXml(e, c, all));
	}
}
