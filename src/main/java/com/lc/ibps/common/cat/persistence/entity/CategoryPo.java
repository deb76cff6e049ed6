package com.lc.ibps.common.cat.persistence.entity;

import java.util.Date;

/**
 * A category (分类标识): a group of types under a unique key.
 */
public class CategoryPo {

	private String id;
	private String categoryKey;
	private String name;
	/**
	 * Order number. CategoryRepository.getMaxSn hands out the next free one.
	 */
	private Integer sn;
	private Date createTime;

	public String getId() {
		return id;
	}

	public String getCategoryKey() {
		return categoryKey;
	}
}
