/*
 * Maps the script-info writes under /script/info, the prefix IScriptInfoService shares. POST /save
 * takes one ScriptInfoPo and POST /remove an array of ids, and both return APIResult<Void>.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.script.persistence.entity.ScriptInfoPo;

@RequestMapping("/script/info")
@ResponseBody
public interface IScriptInfoMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(ScriptInfoPo scriptInfoPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] scriptInfoIds);
}
