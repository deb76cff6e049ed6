package com.lc.ibps.auth.persistence.vo;

/**
 * A request for grants: the grantee and the APIs as a JSON array.
 */
public class AuthApiGrantVo {

	private String grantType;
	private String grantKey;
	/**
	 * A JSON array of API objects, which AuthApiGrant.grant parses.
	 */
	private String apiArrayStr;

	public String getGrantType() {
		return grantType;
	}

	public String getGrantKey() {
		return grantKey;
	}

	public String getApiArrayStr() {
		return apiArrayStr;
	}
}
