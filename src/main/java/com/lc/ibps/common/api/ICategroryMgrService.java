/*
 * Declares the two write endpoints under /cat/category, both POSTs answered by an APIResult with
 * no data.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

/**
 * Shares this prefix with ICategroryService, so paths must not repeat across the two.
 */
@RequestMapping("/cat/category")
@ResponseBody
public interface ICategroryMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(CategoryPo categoryPo);

	/**
	 * Takes an array, so several ids go in one call.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] categoryIds);
}
