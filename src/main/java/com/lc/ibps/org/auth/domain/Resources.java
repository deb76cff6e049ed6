package com.lc.ibps.org.auth.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;

/**
 * Writes menu resources: order, moves, XML import, deletes, and the favourites of a user (the
 * user "-1" for the system) in RESOURCE_FAVORITES.
 */
@Service
public class Resources extends AbstractDomain<ResourcesPo> {

	@Resource
	private ResourcesRepository resourcesRepository;
	@Resource
	private JdbcTemplate jdbcTemplate;

	@Override
	protected JdbcRepository<ResourcesPo> repository() {
		return resourcesRepository;
	}

	/** The resources take the sn 1, 2, ... in the order given. */
	public void saveSort(String[] resourceIds) {
		for (int i = 0; i < resourceIds.length; i++) {
			// Ids missing from the array keep their sn, so numbers may repeat across siblings.
			jdbcTemplate.update("UPDATE RESOURCES SET SN_=? WHERE ID_=?", i + 1, resourceIds[i]);
		}
	}

	/** Moves the resource under destinationId, as its last child. */
	public void move(String destinationId, ResourcesPo po) {
		po.setParentId(destinationId);
		// This repository's getMaxSn takes the parent first, unlike AppresRepository's.
		po.setSn(resourcesRepository.getMaxSn(destinationId, po.getSystemId()));
		update(po);
	}

	/**
	 * Adds the resources of an exported XML under resourceId. A resource whose alias the subsystem
	 * already has replaces that one when cover is true, else it is kept as it is.
	 */
	public void importRes(String xml, String systemId, String resourceId, boolean cover) throws DocumentException {
		// Only "resource" elements are read. Any other child of the root is ignored.
		for (Element el : DocumentHelper.parseText(xml).getRootElement().elements("resource")) {
			importRes(el, systemId, resourceId, cover);
		}
	}

	private void importRes(Element el, String systemId, String parentId, boolean cover) {
		ResourcesPo po = JacksonUtil.getMapper().convertValue(el.attributes().stream()
				.collect(Collectors.toMap(Attribute::getName, Attribute::getValue)), ResourcesPo.class);
		po.setSystemId(systemId);
		po.setParentId(parentId);
		// Without an alias nothing can match, so the resource is always created.
		ResourcesPo existing = po.getAlias() == null ? null : resourcesRepository.getByAlias(systemId, po.getAlias());
		if (existing == null) {
			create(po);
		} else if (cover) {
			po.setId(existing.getId());
			update(po);
		} else {
			// Without cover the stored resource stays as it is, and the XML's children are
			// imported under it.
			po = existing;
		}
		for (Element child : el.elements("resource")) {
			importRes(child, systemId, po.getId(), cover);
		}
	}

	/** Deletes the resources, with all below them when cascade is true. */
	public void deleteByIds(String[] ids, boolean cascade) {
		List<String> all = new ArrayList<>(Arrays.asList(ids));
		// all.size() is re-read, so ids added here are expanded in turn, reaching every level
		// below.
		for (int i = 0; cascade && i < all.size(); i++) {
			ResourcesPo po = resourcesRepository.get(all.get(i));
			if (po != null) {
				resourcesRepository.getByParentIdAndSystemId(po.getId(), po.getSystemId()).forEach(c -> all.add(c.getId()));
			}
		}
		// Parents and descendants go in one call.
		deleteByIds(all.toArray(new String[0]));
	}

	/** Adds the resources to the user's favourites, after those there. */
	public void saveFavorites(String userId, String[] resourceIds) {
		for (String resId : resourceIds) {
			// A pair already there keeps its sn; a new one gets the user's highest plus one. With
			// sns 1 and 2, a new resource gets 3.
			jdbcTemplate.update("MERGE INTO RESOURCE_FAVORITES (USER_ID_, RES_ID_, SN_) KEY (USER_ID_, RES_ID_) SELECT ?, ?, "
					+ "COALESCE((SELECT SN_ FROM RESOURCE_FAVORITES WHERE USER_ID_=? AND RES_ID_=?), "
					+ "(SELECT COALESCE(MAX(SN_),0)+1 FROM RESOURCE_FAVORITES WHERE USER_ID_=?))", userId, resId, userId, resId, userId);
		}
	}

	public void removeFavorites(String userId, String[] resourceIds) {
		for (String resId : resourceIds) {
			// The sns left behind keep their gaps until sortFavorites renumbers.
			jdbcTemplate.update("DELETE FROM RESOURCE_FAVORITES WHERE USER_ID_=? AND RES_ID_=?", userId, resId);
		}
	}

	/** Moves each of the resources one place up (sort "up") or down in the user's favourites. */
	public void sortFavorites(String userId, String sort, String[] resourceIds) {
		List<String> order = jdbcTemplate.queryForList("SELECT RES_ID_ FROM RESOURCE_FAVORITES WHERE USER_ID_=? ORDER BY SN_", String.class, userId);
		// Anything but "down", null included, moves up.
		boolean up = !"down".equals(sort);
		List<String> ids = new ArrayList<>(Arrays.asList(resourceIds));
		// Moving up, the selected ids go in ascending position, so neighbours do not undo each
		// other. From [a,b,c], moving b and c up gives [b,a,c] then [b,c,a]. Starting with c would
		// end back at [a,b,c].
		ids.sort((a, b) -> (up ? 1 : -1) * (order.indexOf(a) - order.indexOf(b)));
		for (String id : ids) {
			int i = order.indexOf(id);
			int j = up ? i - 1 : i + 1;
			// An id not among the favourites (index -1) or already at the edge is skipped.
			if (i >= 0 && j >= 0 && j < order.size()) {
				Collections.swap(order, i, j);
			}
		}
		// Every favourite is renumbered 1..n, which also closes gaps.
		for (int i = 0; i < order.size(); i++) {
			jdbcTemplate.update("UPDATE RESOURCE_FAVORITES SET SN_=? WHERE USER_ID_=? AND RES_ID_=?", i + 1, userId, order.get(i));
		}
	}
}
