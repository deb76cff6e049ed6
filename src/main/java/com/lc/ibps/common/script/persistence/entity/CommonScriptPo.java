package com.lc.ibps.common.script.persistence.entity;

import java.util.Date;

/**
 * A common Groovy script, filed under a type key of the script category.
 */
public class CommonScriptPo {

	private String id;
	private String name;
	private String script;
	/**
	 * A type key of the script category; the tree builder looks the type up by this key, not by
	 * id.
	 */
	private String category;
	private String memo;
	private Date createTime;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScript() {
		return script;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
