/*
 * Declares the read side of /auth/appres: GET lookups answered by an APIResult, plus one POST
 * query that answers a page of rows and one export that returns no value.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

/**
 * Shares this prefix with IAppresMgrService; the paths of the two must stay distinct.
 */
@RequestMapping("/auth/appres")
@ResponseBody
public interface IAppresService {

	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getTreeData(String systemId);

	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findTreeData(String systemId, String resourceId);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AppresPo> get(String appresId);

	@RequestMapping(value = "/getRolResTreeChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getRolResTreeChecked(String roleId);

	@RequestMapping(value = "/findRolResTreeChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findRolResTreeChecked(String roleId, String systemId);

	@RequestMapping(value = "/findRoleResDataChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findRoleResDataChecked(String roleId, String systemId, String resourceId);

	/**
	 * Returns no value, so anything the client receives is written straight to the servlet
	 * response, which GenericProvider.getResponse exposes.
	 */
	@RequestMapping(value = "/exportXml", method = RequestMethod.GET)
	void exportXml(String appresId, String systemId);

	@RequestMapping(value = "/getMenuData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getMenuData();

	/**
	 * The one POST here: it takes a whole APIRequest, with parameters, page and sorts that
	 * GenericProvider.getQueryFilter can turn into a QueryFilter, and answers with an APIPageList.
	 */
	@RequestMapping(value = "/getMenuFavorites", method = RequestMethod.POST)
	APIResult<APIPageList<AppresPo>> getMenuFavorites(APIRequest request);

	@RequestMapping(value = "/findResTreeCheckedOfTenant", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findResTreeCheckedOfTenant(String tenantId);

	/**
	 * sn is an Integer rather than an int, so it can be null when the parameter is missing; the
	 * answer is a Boolean in data.
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(String systemId, String parentId, String appresId, Integer sn);

	/**
	 * Answers a Boolean in data; data stays null unless set, so a caller should test isSuccess
	 * before reading it.
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(String systemId, String appresId, String alias);
}
