/*
 * Declares the read endpoints under /script/common: a script check, two paged POST queries and a
 * GET lookup by id, all answered in an APIResult.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;
import com.lc.ibps.common.script.persistence.model.CommonScriptVo;

@RequestMapping("/script/common")
@ResponseBody
public interface ICommonScriptService {

	/**
	 * The script text travels as a parameter of a GET request; the answer's data is typed only as
	 * Object.
	 */
	@RequestMapping(value = "/validateScript", method = RequestMethod.GET)
	APIResult<Object> validateScript(String script);

	/**
	 * Takes a whole APIRequest and answers rows with paging facts.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<CommonScriptPo>> query(APIRequest request);

	/**
	 * Also takes an APIRequest, but answers CommonScriptVo rows rather than CommonScriptPo.
	 */
	@RequestMapping(value = "/genTreeJson", method = RequestMethod.POST)
	APIResult<APIPageList<CommonScriptVo>> genTreeJson(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<CommonScriptPo> get(String commonScriptId);
}
