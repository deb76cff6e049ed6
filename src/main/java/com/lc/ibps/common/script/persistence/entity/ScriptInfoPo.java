package com.lc.ibps.common.script.persistence.entity;

import java.util.Date;

/**
 * A script method offered to scripts: class, bean, method, return type and its arguments (JSON
 * array of {paramType, ...}), filed under a type key of the script category.
 */
public class ScriptInfoPo {

	private String id;
	private String name;
	private String className;
	private String classInsName;
	private String methodName;
	private String returnType;
	/**
	 * JSON array text of the method's parameters, each an object with a paramType.
	 */
	private String argument;
	/**
	 * A type key of the script category, as CommonScriptPo's category is.
	 */
	private String type;
	private String memo;
	private Date createTime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
