/*
 * Declares the read endpoints under /auth/api/grant: a paged POST query and two GET lookups, all
 * answered in an APIResult.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

@RequestMapping("/auth/api/grant")
@ResponseBody
public interface IAuthApiGrantService {

	/**
	 * POST because it takes a whole APIRequest; answers with rows and paging facts in an
	 * APIPageList.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<AuthApiGrantPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AuthApiGrantPo> get(String authApiGrantId);

	/**
	 * Looks up by a grant type and grant key pair and answers a plain list, with no paging.
	 */
	@RequestMapping(value = "/findByGrantTypeGrantKey", method = RequestMethod.GET)
	APIResult<List<AuthApiGrantPo>> findByGrantTypeGrantKey(String grantType, String grantKey);
}
