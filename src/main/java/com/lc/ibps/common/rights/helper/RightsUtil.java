package com.lc.ibps.common.rights.helper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.common.rights.strategy.RightsStrategyFactory;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Rights checks and the list of rights types. A right is an object {type, rightsId}: a
 * {@link RightsType} key and comma-separated ids.
 */
public class RightsUtil {

	public static final String TYPE = "type";
	public static final String RIGHTS_ID = "rightsId";

	/** Whether the permissions map grants any of the rights. */
	public static boolean hasRight(JSONArray rights, Map<RightsType, List<String>> permissionsMap) {
		// One granted right is enough; an empty array grants nothing.
		for (Object obj : rights) {
			// Every element must be a JSONObject, or the cast throws ClassCastException.
			JSONObject right = (JSONObject) obj;
			// Missing keys pass on as null, and a null type is denied below.
			if (hasRight(right.optString(TYPE, null), right.optString(RIGHTS_ID, null), permissionsMap)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the permissions map grants any of the comma-separated ids of one type. */
	public static boolean hasRight(String type, String rightsId, Map<RightsType, List<String>> permissionsMap) {
		RightsType rightsType = RightsType.fromKey(type);
		// No RightsType for the key, null included, means no right.
		if (rightsType == null) {
			return false;
		}
		// An empty rightsId passes null ids, which every id-based strategy denies while ALL still
		// grants. Example: "r1,r2" gives [r1, r2].
		String[] ids = BeanUtils.isEmpty(rightsId) ? null : rightsId.split(",");
		return RightsStrategyFactory.get(rightsType).hasRights(permissionsMap, ids);
	}

	/** The rights types as [{key, label}]. */
	public static JSONArray getRightsTypeJSON() {
		JSONArray array = new JSONArray();
		for (RightsType type : RightsType.values()) {
			JSONObject json = new JSONObject();
			json.put("key", type.getKey());
			json.put("label", type.getLabel());
			array.add(json);
		}
		return array;
	}

	public static List<RightsType> getRightsTypeList() {
		return Arrays.asList(RightsType.values());
	}
}
