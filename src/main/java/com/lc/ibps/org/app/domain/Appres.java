package com.lc.ibps.org.app.domain;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;

/**
 * Service over the app menu tree of a subsystem: cascading delete, order, moves and XML import.
 */
@Service
public class Appres extends AbstractDomain<AppresPo> {

	@Resource
	private AppresRepository appresRepository;

	@Override
	protected JdbcRepository<AppresPo> repository() {
		return appresRepository;
	}

	/** Deletes the app menu, and with cascade its whole subtree. */
	public void deleteById(String appresId, boolean cascade) {
		// Children are deleted depth first, each before its own parent, so the given menu's row
		// goes last.
		if (cascade) {
			for (AppresPo child : appresRepository.findByParentId(appresId)) {
				deleteById(child.getId(), true);
			}
		}
		appresRepository.delete(appresId);
	}

	/** Numbers the app menus 1, 2, ... in the given order. */
	public void saveSort(String[] appresIds) {
		for (int i = 0; i < appresIds.length; i++) {
			// The sn starts at 1, so ["a","b"] gives a 1 and b 2. Menus left out of the array keep
			// their sn.
			appresRepository.updateSn(appresIds[i], i + 1);
		}
	}

	/** Puts the app menu last under destinationId. */
	public void move(String destinationId, AppresPo po) {
		po.setParentId(destinationId);
		// getMaxSn returns the highest sn plus one, so the menu sorts last. Under an empty parent
		// it gets 1.
		po.setSn(appresRepository.getMaxSn(po.getSystemId(), destinationId));
		update(po);
	}

	/**
	 * Imports the app menus of the XML (as loadXml writes it) under appresId. A menu whose alias the
	 * subsystem already has is kept, or with cover overwritten; its children are imported under it.
	 */
	public void importRes(String xml, String systemId, String appresId, Boolean cover) throws DocumentException {
		for (Element e : DocumentHelper.parseText(xml).getRootElement().elements()) {
			// A null cover counts as false.
			importNode(e, systemId, appresId, Boolean.TRUE.equals(cover));
		}
	}

	private void importNode(Element e, String systemId, String parentId, boolean cover) {
		Map<String, String> attrs = new HashMap<>();
		for (Attribute a : e.attributes()) {
			attrs.put(a.getName(), a.getValue());
		}
		// Attributes map onto AppresPo fields by name, so loadXml's attribute names must stay the
		// field names.
		AppresPo po = JacksonUtil.getMapper().convertValue(attrs, AppresPo.class);
		po.setSystemId(systemId);
		po.setParentId(parentId);
		AppresPo old = appresRepository.getByAlias(systemId, po.getAlias());
		if (old == null) {
			create(po);
		} else {
			// Taking the stored id even without cover lets the children attach to the menu that
			// already exists.
			po.setId(old.getId());
			if (cover) {
				update(po);
			}
		}
		for (Element child : e.elements()) {
			importNode(child, systemId, po.getId(), cover);
		}
	}
}
