/*
 * Carries one RESOURCES row between ResourcesRepository queries, the Resources domain writes and
 * the XML export and import, where its properties become attributes of a resource element. On
 * import, Resources matches it by alias within systemId, and sn orders it among the siblings under
 * the same parentId.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * A menu resource of a subsystem; resources form a tree through parentId (the root is "0").
 */
public class ResourcesPo {

	private String id;
	private String name;
	/**
	 * A null alias skips the lookup on import, so the resource is always created anew.
	 */
	private String alias;
	private String systemId;
	private String parentId;
	private String defaultUrl;
	private String icon;
	private String isFolder;
	private String isOpen;
	private String displayInMenu;
	private String isCommon;
	private String resourceType;
	/**
	 * The next value under a parent is MAX(SN_)+1, so the first child gets 1, and isSnExists
	 * treats a null sn as free. In favourites queries this holds the favourite's position instead.
	 */
	private Integer sn;
	/** "true" when the role, user or tenant in question holds it; shown only. */
	private transient String checked;

	public String getId() {
		return id;
	}

	/**
	 * A covering import sets the existing row's id here so that update replaces that row.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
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

	public void setDefaultUrl(String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(String isFolder) {
		this.isFolder = isFolder;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public void setDisplayInMenu(String displayInMenu) {
		this.displayInMenu = displayInMenu;
	}

	public String getIsCommon() {
		return isCommon;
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
