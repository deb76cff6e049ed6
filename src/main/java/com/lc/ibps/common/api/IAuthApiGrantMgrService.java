/*
 * Declares the write endpoints under /auth/api/grant, each a POST answered by an APIResult with no
 * data. Some take one entity, some arrays of ids, and two take a whole APIRequest.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.persistence.vo.AuthApiGrantVo;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * Shares this prefix with IAuthApiGrantService, so the paths of the two must stay distinct.
 */
@RequestMapping("/auth/api/grant")
@ResponseBody
public interface IAuthApiGrantMgrService {

	@RequestMapping(value = "/log/apiInvoke", method = RequestMethod.POST)
	APIResult<Void> logApiInvoke(AuthApiInvokePo authApiInvokePo);

	@RequestMapping(value = "/doAudit", method = RequestMethod.POST)
	APIResult<Void> doAudit(AuthApiGrantPo authApiGrantPo);

	/**
	 * Takes a whole APIRequest, whose parameters carry the input rather than named arguments.
	 */
	@RequestMapping(value = "/passAllByRole", method = RequestMethod.POST)
	APIResult<Void> passAllByRole(APIRequest request);

	/**
	 * Takes an array of ids plus nopass and cause as plain strings applied to all of them.
	 */
	@RequestMapping(value = "/doAuditBatch", method = RequestMethod.POST)
	APIResult<Void> doAuditBatch(String[] authApiGrantIds, String nopass, String cause);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(AuthApiGrantPo authApiGrantPo);

	@RequestMapping(value = "/grant", method = RequestMethod.POST)
	APIResult<Void> grant(String apiArrayStr, String grantType, String grantKey);

	/**
	 * Overloads grant; the separate path /grant/vo keeps the two apart, since only the path and
	 * method select a handler.
	 */
	@RequestMapping(value = "/grant/vo", method = RequestMethod.POST)
	APIResult<Void> grant(AuthApiGrantVo authApiGrantVo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] authApiGrantIds);

	/**
	 * Like passAllByRole, takes its input from an APIRequest.
	 */
	@RequestMapping(value = "/addAllApi", method = RequestMethod.POST)
	APIResult<Void> addAllApi(APIRequest request);
}
