/*
 * Maps sample endpoints under /service/demo. A POST query pages PartyLevelPo records from an
 * APIRequest, and a GET findTreeData returns TypePo entries.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

/**
 * ServiceDemoProvider.get maps itself to /get under this prefix.
 */
@RequestMapping("/service/demo")
@ResponseBody
public interface IServiceDemoService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyLevelPo>> query(APIRequest request);

	/**
	 * findTreeData takes a categoryKey, the key that TypePo entries are grouped under.
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<TypePo>> findTreeData(String categoryKey);
}
