/*
 * Declares parameterless GET lookups under /common/info, each answered in an APIResult: the values
 * of several constant types, most as a list, and a map of system facts. Since no method takes
 * arguments, each answer is the same for every caller unless the implementation reads request
 * state.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.constants.GrantType;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.constant.StruType;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

@RequestMapping("/common/info")
@ResponseBody
public interface ICommonInfoService {

	/**
	 * The only lookup here answering an array rather than a list.
	 */
	@RequestMapping(value = "/findCategoryType", method = RequestMethod.GET)
	APIResult<StruType[]> findCategoryType();

	@RequestMapping(value = "/findClientStatus", method = RequestMethod.GET)
	APIResult<List<ClientStatus>> findClientStatus();

	@RequestMapping(value = "/findScopes", method = RequestMethod.GET)
	APIResult<List<Scope>> findScopes();

	@RequestMapping(value = "/findGrantTypes", method = RequestMethod.GET)
	APIResult<List<GrantType>> findGrantTypes();

	@RequestMapping(value = "/findApiGrantTypes", method = RequestMethod.GET)
	APIResult<List<ApiGrantType>> findApiGrantTypes();

	@RequestMapping(value = "/findApiScope", method = RequestMethod.GET)
	APIResult<List<ApiScope>> findApiScope();

	@RequestMapping(value = "/findNewsStatus", method = RequestMethod.GET)
	APIResult<List<NewsStatus>> findNewsStatus();

	/**
	 * Has the same answer shape as IBpmInfoService.systemInfo, a map of named values.
	 */
	@RequestMapping(value = "/systemInfo", method = RequestMethod.GET)
	APIResult<Map<String, Object>> systemInfo();
}
