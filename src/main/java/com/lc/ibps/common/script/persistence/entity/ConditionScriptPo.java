package com.lc.ibps.common.script.persistence.entity;

import java.util.Date;

/**
 * A condition script: a method (returning Boolean) of a class, called on the bean classInsName
 * unless the method is static.
 */
public class ConditionScriptPo {

	private String id;
	private String name;
	private String className;
	/**
	 * Bean name looked up in the application context; it is not used when the method is static.
	 */
	private String classInsName;
	private String methodName;
	private String memo;
	private Date createTime;

	public String getId() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public String getClassInsName() {
		return classInsName;
	}

	public String getMethodName() {
		// Matched by name only; overloads are told apart by argument count at call time.
		return methodName;
	}
}
