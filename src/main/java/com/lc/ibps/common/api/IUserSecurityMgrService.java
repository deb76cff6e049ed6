/*
 * Maps the user-security writes under /auth/userSecurity, the prefix IUserSecurityService shares.
 * Every write is a POST returning APIResult<Void>.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

@RequestMapping("/auth/userSecurity")
@ResponseBody
public interface IUserSecurityMgrService {

	/**
	 * setDefault takes only the record's id.
	 */
	@RequestMapping(value = "/setDefault", method = RequestMethod.POST)
	APIResult<Void> setDefault(String userSecurityId);

	/**
	 * use is passed as a String, not a boolean.
	 */
	@RequestMapping(value = "/setUse", method = RequestMethod.POST)
	APIResult<Void> setUse(String userSecurityId, String use);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(UserSecurityPo userSecurityPo);

	/**
	 * remove takes an array of ids.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] userSecurityIds);
}
