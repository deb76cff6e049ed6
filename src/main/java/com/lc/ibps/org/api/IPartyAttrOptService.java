/*
 * Declares the GET call under /org/attrOpt that lists the options stored for one party attribute,
 * wrapped in APIResult.
 */
package com.lc.ibps.org.api;

import java.util.List;

import com.lc.ibps.org.party.persistence.entity.PartyAttrOptPo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

@RequestMapping("/org/attrOpt")
@ResponseBody
public interface IPartyAttrOptService {

	@RequestMapping(value = "/findByAttrId", method = RequestMethod.GET)
	APIResult<List<PartyAttrOptPo>> findByAttrId(String attrId);
}
