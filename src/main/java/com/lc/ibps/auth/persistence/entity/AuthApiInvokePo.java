package com.lc.ibps.auth.persistence.entity;

import java.util.Date;

/**
 * One call of an API by a client or an account; dsAlias names the data source it is written to.
 */
public class AuthApiInvokePo {

	/**
	 * Only client key, account, URI and data source alias are readable outside.
	 */
	private String id;
	private String clientKey;
	private String account;
	private String uri;
	private String dsAlias;
	private Date createTime;

	public String getClientKey() {
		return clientKey;
	}

	public String getAccount() {
		return account;
	}

	public String getUri() {
		return uri;
	}

	public String getDsAlias() {
		return dsAlias;
	}
}
