package com.lc.ibps.auth.persistence.entity;

/**
 * An API that an app (its key is the alias of an app menu) offers, with its call limits.
 */
public class AuthAppApiPo {

	private String id;
	private String appKey;
	private String apiKey;
	private String apiUri;
	/**
	 * The field names match AuthApiGrantPo, so convertValue copies them across.
	 */
	private Integer limit;
	private Integer testLimit;
}
