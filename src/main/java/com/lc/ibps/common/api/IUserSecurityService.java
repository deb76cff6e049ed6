/*
 * Maps the user-security reads under /auth/userSecurity: a paged POST query built from an
 * APIRequest and a GET by id.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

@RequestMapping("/auth/userSecurity")
@ResponseBody
public interface IUserSecurityService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<UserSecurityPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<UserSecurityPo> get(String userSecurityId);

	/**
	 * getDefaultUserSecurity takes no parameters and returns a single UserSecurityPo.
	 */
	@RequestMapping(value = "/getDefaultUserSecurity", method = RequestMethod.GET)
	APIResult<UserSecurityPo> getDefaultUserSecurity();
}
