/*
 * Maps the script-info reads under /script/info: a paged POST query, a GET by id and a GET
 * validation.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;

@RequestMapping("/script/info")
@ResponseBody
public interface IScriptInfoService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<ScriptInfoPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<ScriptInfoPo> get(String scriptInfoId);

	/**
	 * validation takes the class name, method name, instance name, return type and argument as
	 * separate strings. It returns APIResult<Void>, so no value comes back.
	 */
	@RequestMapping(value = "/validation", method = RequestMethod.GET)
	APIResult<Void> validation(String className, String methodName, String classInsName, String returnType, String argument);
}
