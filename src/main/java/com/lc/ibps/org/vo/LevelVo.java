package com.lc.ibps.org.vo;

/**
 * A party type and level numbers (as text) to look up.
 */
public class LevelVo {

	private String partyType;
	/**
	 * Held as text, though getByTypeAndLevel takes an Integer level.
	 */
	private String[] values;

	public String getPartyType() {
		return partyType;
	}

	public String[] getValues() {
		return values;
	}
}
