/*
 * Declares read-only GET calls under /org/info. They hand out the organisation's constant sets
 * (party types, attribute types, attribute data types, and group, user and org statuses) and a
 * version info map, each wrapped in APIResult.
 */
package com.lc.ibps.org.api;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.org.constant.GroupStatus;
import com.lc.ibps.api.org.constant.OrgStatus;
import com.lc.ibps.api.org.constant.PartyAttrDataType;
import com.lc.ibps.api.org.constant.PartyAttrType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

@RequestMapping("/org/info")
@ResponseBody
public interface IPartyInfoService {

	/**
	 * Answers party types as an array, while findPartyTypes answers them as a list. The two paths
	 * differ by one letter, so renaming either must keep them distinct.
	 */
	@RequestMapping(value = "/findPartyType", method = RequestMethod.GET)
	APIResult<PartyType[]> findPartyType();

	@RequestMapping(value = "/findPartyAttrTypes", method = RequestMethod.GET)
	APIResult<List<PartyAttrType>> findPartyAttrTypes();

	@RequestMapping(value = "/findPartyAttrDataTypes", method = RequestMethod.GET)
	APIResult<List<PartyAttrDataType>> findPartyAttrDataTypes();

	@RequestMapping(value = "/findPartyTypes", method = RequestMethod.GET)
	APIResult<List<PartyType>> findPartyTypes();

	/**
	 * The three status calls answer arrays, while the attribute calls answer lists.
	 */
	@RequestMapping(value = "/findGroupStatus", method = RequestMethod.GET)
	APIResult<GroupStatus[]> findGroupStatus();

	@RequestMapping(value = "/findUserStatus", method = RequestMethod.GET)
	APIResult<UserStatus[]> findUserStatus();

	@RequestMapping(value = "/findOrgStatus", method = RequestMethod.GET)
	APIResult<OrgStatus[]> findOrgStatus();

	/**
	 * Answers a loose string-keyed map whose keys are chosen by the implementation.
	 */
	@RequestMapping(value = "/getVerInfo", method = RequestMethod.GET)
	APIResult<Map<String, Object>> getVerInfo();
}
