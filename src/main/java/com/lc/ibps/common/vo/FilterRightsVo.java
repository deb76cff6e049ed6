package com.lc.ibps.common.vo;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.common.rights.constants.RightsType;

/**
 * A user's filtering: dialog buttons (a JSON array text) and templates, each entry with an
 * optional "rights" array; the answer adds the user's permissions map.
 */
public class FilterRightsVo {

	private String userId;
	/**
	 * Kept as the raw JSON array text; nothing in this class parses it.
	 */
	private String dialogsButtons;
	/**
	 * Keyed by rights type, with a list of id strings for each type.
	 */
	private Map<RightsType, List<String>> permissionsMap;
	/**
	 * Each entry is a map, and its "rights" key is optional.
	 */
	private List<Map<String, Object>> rightsList;

	public String getUserId() {
		return userId;
	}

	public String getDialogsButtons() {
		return dialogsButtons;
	}

	public void setDialogsButtons(String dialogsButtons) {
		this.dialogsButtons = dialogsButtons;
	}

	public void setPermissionsMap(Map<RightsType, List<String>> permissionsMap) {
		this.permissionsMap = permissionsMap;
	}

	public List<Map<String, Object>> getRightsList() {
		return rightsList;
	}

	public void setRightsList(List<Map<String, Object>> rightsList) {
		this.rightsList = rightsList;
	}
}
