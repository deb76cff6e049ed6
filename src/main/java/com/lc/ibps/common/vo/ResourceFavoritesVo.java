package com.lc.ibps.common.vo;

/**
 * Resources to add to or take from the favourites; sign "sys" for the system's favourites.
 */
public class ResourceFavoritesVo {

	private String sign;
	/**
	 * The same field serves both adding to and taking from the favourites.
	 */
	private String[] resourceIds;

	public String getSign() {
		return sign;
	}

	public String[] getResourceIds() {
		return resourceIds;
	}
}
