/*
 * Maps the subsystem writes under /auth/subsystem, the prefix ISubSystemService shares. save takes
 * one SubSystemPo, and remove takes an array of ids with a cascade flag.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;

@RequestMapping("/auth/subsystem")
@ResponseBody
public interface ISubSystemMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(SubSystemPo subSystemPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] systemIds, boolean cascade);
}
