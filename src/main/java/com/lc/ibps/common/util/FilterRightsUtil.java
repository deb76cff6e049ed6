/*
 * Keeps the buttons or templates a user may see. Each JSON entry is kept when it has no rights or
 * when RightsUtil finds that the permissions map grants one of them. Templates go Jackson →
 * net.sf.json for filtering → back through Jackson into maps.
 */
package com.lc.ibps.common.util;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.common.rights.helper.RightsUtil;
import com.lc.ibps.common.vo.FilterRightsVo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Filters buttons and templates by their "rights" through net.sf.json: an entry stays when it has
 * no rights or the permissions map grants one of them.
 */
public class FilterRightsUtil {

	public static String getButtonsFilterValue(String dialogsButtons, Map<RightsType, List<String>> permissionsMap) {
		return filter(JSONArray.fromObject(dialogsButtons), permissionsMap).toString();
	}

	public static List<Map<String, Object>> getTemplates(FilterRightsVo vo, Map<RightsType, List<String>> permissionsMap) {
		// A null rights list answers null, not an empty list.
		if (vo.getRightsList() == null) {
			return null;
		}
		JSONArray templates = filter(JSONArray.fromObject(JacksonUtil.toJsonString(vo.getRightsList())), permissionsMap);
		try {
			// Read back into plain maps. A parse failure is wrapped as IllegalArgumentException.
			return JacksonUtil.getMapper().readValue(templates.toString(), new TypeReference<List<Map<String, Object>>>() {});
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static JSONArray filter(JSONArray entries, Map<RightsType, List<String>> permissionsMap) {
		JSONArray kept = new JSONArray();
		for (Object obj : entries) {
			// Each entry must be a JSON object; kept entries stay in their input order.
			JSONArray rights = JsonUtil.getJSONArray((JSONObject) obj, "rights");
			if (JsonUtil.isEmpty(rights) || RightsUtil.hasRight(rights, permissionsMap)) {
				kept.add(obj);
			}
		}
		return kept;
	}
}
