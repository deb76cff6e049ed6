/*
 * Declares the read endpoints under /script/condition: a paged POST query and three GET lookups,
 * all answered in an APIResult.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;

@RequestMapping("/script/condition")
@ResponseBody
public interface IConditionScriptService {

	/**
	 * Takes a whole APIRequest and answers rows with paging facts in an APIPageList.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<ConditionScriptPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<ConditionScriptPo> get(String conditionScriptId);

	/**
	 * Answers a single String in data, not a list.
	 */
	@RequestMapping(value = "/getMethodsByClassName", method = RequestMethod.GET)
	APIResult<String> getMethodsByClassName(String conditionScriptId, String className);

	/**
	 * args arrives as an array beside the script id; the answer is a Boolean in data.
	 */
	@RequestMapping(value = "/test", method = RequestMethod.GET)
	APIResult<Boolean> test(String conditionScriptId, String[] args);
}
