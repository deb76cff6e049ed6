/*
 * Holds one row of the app menu table: parentId links it into the tree, sn orders it among its
 * siblings, and systemId ties it to a subsystem. Appres fills it from imported XML attributes, and
 * AppresRepository.loadXml writes its non-null properties back as attributes, leaving out id,
 * parentId and systemId.
 */
package com.lc.ibps.org.app.persistence.entity;

/**
 * An app menu (or folder) of a subsystem's app menu tree.
 */
public class AppresPo {

	private String id;
	private String name;
	private String alias;
	private String systemId;
	private String parentId;
	private String isFolder;
	private String resourceType;
	private String defaultUrl;
	private String icon;
	/**
	 * Position among siblings. getMaxSn gives MAX+1, so the first child of an empty parent gets 1,
	 * and saveSort renumbers from 1.
	 */
	private Integer sn;
	/** "true" when the role (or tenant) asked about holds it. */
	private transient String checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(String isFolder) {
		this.isFolder = isFolder;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}
}
