package com.lc.ibps.api.base.constants;

/**
 * Where a service or resource lives: in this program or elsewhere.
 */
public enum ResourceEnum {
	LOCAL("local", "本地"),
	REMOTE("remote", "远程");

	/**
	 * code is the lower-case key; text is the Chinese display label.
	 */
	private final String code;
	private final String text;

	ResourceEnum(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
