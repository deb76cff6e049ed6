/*
 * Maps the rights-config writes under /rights/config, the prefix IRightsConfigService shares. POST
 * /save takes one RightsConfigPo and POST /remove an array of ids, and both return
 * APIResult<Void>.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.rights.persistence.entity.RightsConfigPo;

@RequestMapping("/rights/config")
@ResponseBody
public interface IRightsConfigMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(RightsConfigPo rightsConfigPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] rightConfigIds);
}
