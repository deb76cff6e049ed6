package com.lc.ibps.common.script.persistence.model;

/**
 * A node of the common script tree: a type (nodeType "type") or a script under its type.
 */
public class CommonScriptVo {

	private String id;
	private String parentId;
	private String name;
	/**
	 * "type" for a type node, "script" for a script node; only script nodes carry script text.
	 */
	private String nodeType;
	private String script;

	public CommonScriptVo(String id, String parentId, String name, String nodeType, String script) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.nodeType = nodeType;
		this.script = script;
	}
}
