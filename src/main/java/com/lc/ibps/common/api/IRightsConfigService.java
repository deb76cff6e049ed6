/*
 * Maps the rights-config reads under /rights/config, beside the writes in IRightsConfigMgrService.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.rights.persistence.entity.RightsConfigPo;

import net.sf.json.JSONArray;

@RequestMapping("/rights/config")
@ResponseBody
public interface IRightsConfigService {

	/**
	 * getRightsTypeJSON returns a net.sf.json JSONArray, while getRightsTypeList returns typed
	 * RightsType values. The two are separate GET paths.
	 */
	@RequestMapping(value = "/getRightsTypeJSON", method = RequestMethod.GET)
	APIResult<JSONArray> getRightsTypeJSON();

	@RequestMapping(value = "/getRightsTypeList", method = RequestMethod.GET)
	APIResult<List<RightsType>> getRightsTypeList();

	/**
	 * query pages RightsConfigPo records from an APIRequest, and get returns one by id.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<RightsConfigPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<RightsConfigPo> get(String rightsConfigId);
}
