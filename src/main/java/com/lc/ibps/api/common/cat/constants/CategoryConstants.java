package com.lc.ibps.api.common.cat.constants;

/**
 * Categories the code names, by their key.
 */
public enum CategoryConstants {

	/** 脚本分类 */
	CAT_SCRIPT("SCRIPT_TYPE");

	private final String key;

	CategoryConstants(String key) {
		this.key = key;
	}

	/**
	 * The category key as stored, for example SCRIPT_TYPE for scripts.
	 */
	public String key() {
		return key;
	}
}
