/*
 * The four ways a client obtains an access token, named by the OAuth 2 grant type strings, each
 * with a Chinese label. getValidStatuses returns every constant in declaration order, including
 * REFRESH_TOKEN.
 */
package com.lc.ibps.auth.constants;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.List;

/**
 * How a client obtains its access token.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum GrantType {
	AUTHORIZATION_CODE("authorization_code", "授权码模式"),
	PASSWORD("password", "密码模式"),
	CLIENT_CREDENTIALS("client_credentials", "客户端模式"),
	REFRESH_TOKEN("refresh_token", "刷新令牌");

	private final String value;
	private final String label;

	GrantType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<GrantType> getValidStatuses() {
		return Arrays.asList(values());
	}
}
