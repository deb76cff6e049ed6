/*
 * Declares the writing calls for party levels as POST under /org/level. That is the same base path
 * as IPartyLevelService, so sub-paths of the two must stay distinct.
 */
package com.lc.ibps.org.api;

import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

@RequestMapping("/org/level")
@ResponseBody
public interface IPartyLevelMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(PartyLevelPo partyLevelPo);

	/**
	 * Removes several levels in one call.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] levelIds);
}
