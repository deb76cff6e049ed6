/*
 * Maps the rights checks under /rights, a prefix that IRightsMgrService also carries without
 * declaring any endpoint. Each check takes its input as a value object, except getPermissionsMap.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.FilterRightsVo;
import com.lc.ibps.common.vo.RightsRequestVo;
import com.lc.ibps.common.vo.RightsVo;

@RequestMapping("/rights")
@ResponseBody
public interface IRightsService {

	/**
	 * Returns, for one user id, a list of strings under each RightsType.
	 */
	@RequestMapping(value = "/getPermissionsMap", method = RequestMethod.GET)
	APIResult<Map<RightsType, List<String>>> getPermissionsMap(String userId);

	/**
	 * hasRight answers with a Boolean for a RightsRequestVo.
	 */
	@RequestMapping(value = "/hasRight", method = RequestMethod.POST)
	APIResult<Boolean> hasRight(RightsRequestVo rightsRequestVo);

	@RequestMapping(value = "/filterRight", method = RequestMethod.POST)
	APIResult<String> filterRight(RightsVo rightsVo);

	/**
	 * filterRights takes and returns a FilterRightsVo, while filterRight turns a RightsVo into a
	 * single String.
	 */
	@RequestMapping(value = "/filterRights", method = RequestMethod.POST)
	APIResult<FilterRightsVo> filterRights(FilterRightsVo rightsVo);
}
