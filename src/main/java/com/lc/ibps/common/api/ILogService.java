/*
 * Maps the log reads under /log, the prefix ILogMgrService also uses, so paths across both must
 * stay distinct. POST /log/query pages LogPo records from an APIRequest, and GET /log/get returns
 * one by id.
 */
package com.lc.ibps.common.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.common.log.persistence.entity.LogPo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

@RequestMapping("/log")
@ResponseBody
public interface ILogService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<LogPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<LogPo> get(String id);
}
