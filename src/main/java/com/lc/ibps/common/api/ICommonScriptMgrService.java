/*
 * Declares the two write endpoints under /script/common, both POSTs answered by an APIResult with
 * no data.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.CommonScriptPo;

/**
 * Shares this prefix with ICommonScriptService, so paths must not repeat across the two.
 */
@RequestMapping("/script/common")
@ResponseBody
public interface ICommonScriptMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(CommonScriptPo commonScriptPo);

	/**
	 * Takes an array, so several ids go in one call.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] commonScriptIds);
}
