/*
 * A row of AUTH_API_GRANT: one API of an app granted to a grantee, with its call limits and review
 * state. AuthApiGrant fills grantType, grantKey, status and createBy when it creates a grant.
 * AuthApiGrantRepository.review later writes status, auditor, auditTime and cause.
 */
package com.lc.ibps.auth.persistence.entity;

import java.util.Date;

/**
 * One API granted to a grantee (a role alias or a client key), with its review state.
 */
public class AuthApiGrantPo {

	private String id;
	private String grantType;
	private String grantKey;
	private String appKey;
	private String apiKey;
	private String apiUri;
	private Integer limit;
	private Integer testLimit;
	/**
	 * A ClientStatus value: pedding when created, then pass or nopass after review.
	 */
	private String status;
	private String cause;
	private String auditor;
	private Date auditTime;
	/**
	 * The asker; review returns it so that the answer reaches that user.
	 */
	private String createBy;
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantKey() {
		return grantKey;
	}

	public void setGrantKey(String grantKey) {
		this.grantKey = grantKey;
	}

	public String getCause() {
		return cause;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
