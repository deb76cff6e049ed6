/*
 * Maps the log-module endpoints under /log/module: a paged POST query built from an APIRequest, a
 * GET by id, a POST save of one LogModulePo and a POST remove. Reads return their data inside
 * APIResult, and the two writes return APIResult<Void>.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.log.persistence.entity.LogModulePo;

@RequestMapping("/log/module")
@ResponseBody
public interface ILogModuleService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<LogModulePo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<LogModulePo> get(String id);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(LogModulePo logModulePo);

	/**
	 * remove takes an array of ids, so one call can name several modules.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);
}
