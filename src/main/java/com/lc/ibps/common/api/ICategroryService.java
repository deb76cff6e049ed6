/*
 * Declares the read endpoints under /cat/category: a paged POST query, a GET lookup by id and two
 * GET checks that answer a Boolean.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

@RequestMapping("/cat/category")
@ResponseBody
public interface ICategroryService {

	/**
	 * Takes a whole APIRequest and answers rows with paging facts in an APIPageList.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<CategoryPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<CategoryPo> get(String categoryId);

	/**
	 * Answers a Boolean in data, which stays null unless set, so a caller should test isSuccess
	 * first.
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(String categoryId, String categoryKey);

	/**
	 * sn is a String here, unlike the Integer sn of IAppresService.checkSn.
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(String categoryId, String sn);
}
