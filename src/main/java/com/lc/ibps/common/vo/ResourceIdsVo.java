package com.lc.ibps.common.vo;

/**
 * Resource ids in their new order.
 */
public class ResourceIdsVo {

	/**
	 * A resource's index in this array is its new place.
	 */
	private String[] resourceIds;

	public String[] getResourceIds() {
		return resourceIds;
	}
}
