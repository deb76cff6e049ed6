package com.lc.ibps.common.mail.entity;

/**
 * A node of an account's folder tree: the account itself (parentId "0") or one of its folders
 * (types = the folder key) with the number of mails in it.
 */
public class OutMailTree {

	/**
	 * The account node's id is setId. Folder nodes use setId + "_" + key, e.g. "42_inbox".
	 */
	private String id;
	private String parentId;
	private String name;
	private String types;
	private int count;

	public OutMailTree(String id, String parentId, String name, String types, int count) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.types = types;
		this.count = count;
	}
}
