package com.lc.ibps.common.cat.persistence.entity;

/**
 * A type under a category key. The root type of a category has parent id "0"; a type without an
 * owner is public, else only its owner sees it.
 */
public class TypePo {

	private String id;
	private String categoryKey;
	private String parentId;
	private String typeKey;
	private String name;
	/**
	 * Null means public. TypeRepository lists such types to every user.
	 */
	private String ownerId;
	/**
	 * Listings sort by this, then by name.
	 */
	private Integer sn;

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public String getName() {
		return name;
	}
}
