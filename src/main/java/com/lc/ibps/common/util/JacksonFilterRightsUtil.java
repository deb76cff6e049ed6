/*
 * Filters template entries by their "rights" in the same way as FilterRightsUtil, but walks the
 * Jackson tree directly instead of converting to net.sf.json.
 */
package com.lc.ibps.common.util;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.common.rights.helper.RightsUtil;
import com.lc.ibps.common.vo.FilterRightsVo;

/**
 * As {@link FilterRightsUtil#getTemplates}, through Jackson.
 */
public class JacksonFilterRightsUtil {

	public static List<Map<String, Object>> getTemplates(FilterRightsVo vo, Map<RightsType, List<String>> permissionsMap) {
		if (vo.getRightsList() == null) {
			return null;
		}
		ObjectMapper mapper = JacksonUtil.getMapper();
		ArrayNode kept = mapper.createArrayNode();
		for (JsonNode entry : mapper.valueToTree(vo.getRightsList())) {
			JsonNode rights = entry.get("rights");
			// A missing rights field, a field that is not an array or an empty array all count as
			// no rights, and the entry is kept.
			if (rights == null || !rights.isArray() || rights.size() == 0 || hasRight(rights, permissionsMap)) {
				kept.add(entry);
			}
		}
		return mapper.convertValue(kept, new TypeReference<List<Map<String, Object>>>() {});
	}

	private static boolean hasRight(JsonNode rights, Map<RightsType, List<String>> permissionsMap) {
		for (JsonNode right : rights) {
			// One granted right is enough. A missing type or id passes null to
			// RightsUtil.hasRight.
			if (RightsUtil.hasRight(right.path(RightsUtil.TYPE).asText(null), right.path(RightsUtil.RIGHTS_ID).asText(null), permissionsMap)) {
				return true;
			}
		}
		return false;
	}
}
