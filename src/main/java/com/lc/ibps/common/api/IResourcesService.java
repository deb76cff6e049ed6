/*
 * Maps the menu-resource reads under /auth/resources, beside the writes in IResourcesMgrService.
 * Every method is a GET except getMenuFavorites, which is a POST that pages from an APIRequest.
 * Most return a ResourcesPo or a list of them, while checkSn and check return a Boolean. exportXml
 * is the one method declared void.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

@RequestMapping("/auth/resources")
@ResponseBody
public interface IResourcesService {

	/**
	 * Takes a role and a system and returns a list of ResourcesPo.
	 */
	@RequestMapping(value = "/findRoleResTreeChecked", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> findRoleResTreeChecked(String roleId, String systemId);

	/**
	 * findRoleResDataChecked takes a resourceId on top of the role and system that
	 * findRoleResTreeChecked takes.
	 */
	@RequestMapping(value = "/findRoleResDataChecked", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> findRoleResDataChecked(String roleId, String systemId, String resourceId);

	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> getTreeData(String systemId);

	/**
	 * needHiddenMenu is passed as a String, not a boolean.
	 */
	@RequestMapping(value = "/getMenuData", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> getMenuData(String systemId, String needHiddenMenu);

	@RequestMapping(value = "/findByParentIdAndSystemId", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> findByParentIdAndSystemId(String parentId, String systemId);

	/**
	 * Returns a single ResourcesPo for a parentId and a systemId, where findByParentIdAndSystemId
	 * returns a list.
	 */
	@RequestMapping(value = "/findParentResourcesByParentId", method = RequestMethod.GET)
	APIResult<ResourcesPo> findParentResourcesByParentId(String parentId, String systemId);

	@RequestMapping(value = "/getByUrl", method = RequestMethod.GET)
	APIResult<ResourcesPo> getByUrl(String url);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<ResourcesPo> get(String resourceId);

	/**
	 * getDefaultResources takes a parent, a system and a menuUrl and returns one resource.
	 */
	@RequestMapping(value = "/getDefaultResources", method = RequestMethod.GET)
	APIResult<ResourcesPo> getDefaultResources(String parentId, String systemId, String menuUrl);

	/**
	 * exportXml is a GET declared void, unlike every other method here, which wraps its answer in
	 * an APIResult.
	 */
	@RequestMapping(value = "/exportXml", method = RequestMethod.GET)
	void exportXml(String resourceId, String systemId);

	@RequestMapping(value = "/getMenuFavorites", method = RequestMethod.POST)
	APIResult<APIPageList<ResourcesPo>> getMenuFavorites(APIRequest request);

	/**
	 * findUserResTreeChecked takes no user or system id at all. findUserResTreeCheckedBySys adds
	 * only the systemId.
	 */
	@RequestMapping(value = "/findUserResTreeChecked", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> findUserResTreeChecked();

	@RequestMapping(value = "/findUserResTreeCheckedBySys", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> findUserResTreeCheckedBySys(String systemId);

	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> findTreeData(String systemId, String resourceId);

	/**
	 * checkSn takes the sn as an Integer together with the system, parent and resource ids, and it
	 * answers with a Boolean.
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(String systemId, String parentId, String resourceId, Integer sn);

	/**
	 * check answers with a Boolean for an alias within a system, given a resourceId.
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(String systemId, String resourceId, String alias);

	/**
	 * Takes a tenantId where the role-based variants take a roleId.
	 */
	@RequestMapping(value = "/findResTreeCheckedOfTenant", method = RequestMethod.GET)
	APIResult<List<ResourcesPo>> findResTreeCheckedOfTenant(String systemId, String tenantId);
}
