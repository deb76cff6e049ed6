/*
 * Holds one user and exposes it as the shared User model. getUserId answers the id, and isSuper()
 * turns the text flag into a boolean; the other accessors are plain.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lc.ibps.api.base.model.User;

/**
 * A user: account, name, super user flag (Y/N) and current org.
 */
public class PartyUserPo implements User {

	private String id;
	private String account;
	private String name;
	/**
	 * Kept as text. Only exactly "Y" counts as super, so "y", "N" and null all read false.
	 */
	private String isSuper;
	private String orgId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	@JsonIgnore
	@Override
	public String getUserId() {
		return id;
	}

	@JsonIgnore
	@Override
	public boolean isSuper() {
		return "Y".equals(isSuper);
	}
}
