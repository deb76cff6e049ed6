package com.lc.ibps.common.script.helper;

import java.util.Map;

import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;
import com.lc.ibps.common.script.persistence.model.CommonScriptVo;

/**
 * Builds the nodes of the common script tree.
 */
public class CommonScriptVoBuilder {

	/**
	 * A type becomes a node with nodeType "type" that keeps its own parent and carries no script.
	 */
	public static CommonScriptVo buildByType(TypePo type) {
		return new CommonScriptVo(type.getId(), type.getParentId(), type.getName(), "type", null);
	}

	/** A script node under the type its category names (typeMap by type key); no parent when none. */
	public static CommonScriptVo buildByCommonScript(CommonScriptPo po, Map<String, TypePo> typeMap) {
		// The map is keyed by type key, but the node's parent is set to the type's id.
		TypePo type = typeMap.get(po.getCategory());
		return new CommonScriptVo(po.getId(), type == null ? null : type.getId(), po.getName(), "script", po.getScript());
	}
}
