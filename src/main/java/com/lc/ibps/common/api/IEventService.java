/*
 * Declares both the read and the write endpoints under /serv/event in one interface. Every method
 * is a POST except get; the writes answer an APIResult with no data, and query answers rows with
 * paging facts.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;

@RequestMapping("/serv/event")
@ResponseBody
public interface IEventService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(EventPo eventPo);

	/**
	 * This and the three change endpoints below take a whole EventPo rather than an id and a flag.
	 */
	@RequestMapping(value = "/changeIgnoreException", method = RequestMethod.POST)
	APIResult<Void> changeIgnoreException(EventPo eventPo);

	@RequestMapping(value = "/changeEnabled", method = RequestMethod.POST)
	APIResult<Void> changeEnabled(EventPo eventPo);

	@RequestMapping(value = "/changeEnabledBeforeEvent", method = RequestMethod.POST)
	APIResult<Void> changeEnabledBeforeEvent(EventPo eventPo);

	@RequestMapping(value = "/changeEnabledAfterEvent", method = RequestMethod.POST)
	APIResult<Void> changeEnabledAfterEvent(EventPo eventPo);

	/**
	 * Takes one EventVo rather than a list of EventPo.
	 */
	@RequestMapping(value = "/saveBatch", method = RequestMethod.POST)
	APIResult<Void> saveBatch(EventVo eventVo);

	/**
	 * Takes a whole APIRequest, so it is a POST like the writes.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<EventPo>> query(APIRequest request);

	/**
	 * The only GET here, keyed by a single id.
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<EventPo> get(String id);

	/**
	 * Takes an array, so several ids go in one call.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);

	/**
	 * Passes only an array of ids; any order it saves can come only from the array's order.
	 */
	@RequestMapping(value = "/saveSort", method = RequestMethod.POST)
	APIResult<Void> saveSort(String[] ids);
}
