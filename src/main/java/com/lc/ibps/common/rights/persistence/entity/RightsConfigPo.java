package com.lc.ibps.common.rights.persistence.entity;

import java.util.Date;

/**
 * A named set of rights: ownRights holds them as a JSON array of {type, rightsId}.
 */
public class RightsConfigPo {

	private String id;
	private String name;
	/**
	 * JSON array text of {type, rightsId}, the shape RightsUtil.hasRight(JSONArray, ...) reads.
	 */
	private String ownRights;
	private Date createTime;

	public String getId() {
		return id;
	}
}
