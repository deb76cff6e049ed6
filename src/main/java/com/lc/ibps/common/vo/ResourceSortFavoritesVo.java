package com.lc.ibps.common.vo;

/**
 * Favourite resources to move one place, sort "up" or "down".
 */
public class ResourceSortFavoritesVo {

	/**
	 * Only "up" or "down" are expected; each listed resource moves by one place.
	 */
	private String sort;
	private String[] resourceIds;

	public String getSort() {
		return sort;
	}

	public String[] getResourceIds() {
		return resourceIds;
	}
}
