/*
 * Maps the subsystem reads under /auth/subsystem, beside the writes in ISubSystemMgrService. Each
 * one wraps its answer in an APIResult.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;

@RequestMapping("/auth/subsystem")
@ResponseBody
public interface ISubSystemService {

	/**
	 * query returns a page, while find returns a plain list, both built from an APIRequest.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<SubSystemPo>> query(APIRequest request);

	@RequestMapping(value = "/find", method = RequestMethod.POST)
	APIResult<List<SubSystemPo>> find(APIRequest request);

	/**
	 * findAllSubSystem and findTreeData take no parameters and both return a list of SubSystemPo.
	 */
	@RequestMapping(value = "/findAllSubSystem", method = RequestMethod.GET)
	APIResult<List<SubSystemPo>> findAllSubSystem();

	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<SubSystemPo>> findTreeData();

	@RequestMapping(value = "/getSubSystem", method = RequestMethod.GET)
	APIResult<SubSystemPo> getSubSystem(String systemId);

	/**
	 * getDefaultSystem takes a parentId, while getSubSystem takes the system's own id.
	 */
	@RequestMapping(value = "/getDefaultSystem", method = RequestMethod.GET)
	APIResult<SubSystemPo> getDefaultSystem(String parentId);

	/**
	 * findCurrentUserSubSystem takes no user id as a parameter.
	 */
	@RequestMapping(value = "/findCurrentUserSubSystem", method = RequestMethod.GET)
	APIResult<List<SubSystemPo>> findCurrentUserSubSystem();
}
