/*
 * Maps the log writes under /log: POST /log/save takes one LogPo and POST /log/saveLogs a list of
 * them, both returning APIResult<Void>. ILogService uses the same prefix for its reads.
 */
package com.lc.ibps.common.api;

import java.util.List;

import com.lc.ibps.common.log.persistence.entity.LogPo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

@RequestMapping("/log")
@ResponseBody
public interface ILogMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(LogPo logPo);

	@RequestMapping(value = "/saveLogs", method = RequestMethod.POST)
	APIResult<Void> saveLogs(List<LogPo> logPos);
}
