/*
 * Declares the reading calls for party levels under /org/level. They cover a paged query driven by
 * an APIRequest, lookups by type, by id or by type plus level value, and an id list chosen by a
 * LevelVo.
 */
package com.lc.ibps.org.api;

import java.util.List;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.vo.LevelVo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

@RequestMapping("/org/level")
@ResponseBody
public interface IPartyLevelService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyLevelPo>> query(APIRequest request);

	@RequestMapping(value = "/findByType", method = RequestMethod.GET)
	APIResult<List<PartyLevelPo>> findByType(String type);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyLevelPo> get(String levelId);

	/**
	 * Looks a level up by party type plus its numeric level value rather than by id.
	 */
	@RequestMapping(value = "/getByTypeAndLevel", method = RequestMethod.GET)
	APIResult<PartyLevelPo> getByTypeAndLevel(String partyType, Integer value);

	/**
	 * Uses POST although it only reads, since its criteria arrive as a LevelVo.
	 */
	@RequestMapping(value = "/findIdsByTypeAndLevel", method = RequestMethod.POST)
	APIResult<List<String>> findIdsByTypeAndLevel(LevelVo levelVo);
}
