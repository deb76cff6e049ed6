/*
 * Maps the news writes under /system/news, the prefix INewsService uses for /query and /get.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

@RequestMapping("/system/news")
@ResponseBody
public interface INewsMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(NewsPo newsPo);

	/**
	 * saveDraft takes the same NewsPo type as save but has its own POST path,
	 * /system/news/saveDraft.
	 */
	@RequestMapping(value = "/saveDraft", method = RequestMethod.POST)
	APIResult<Void> saveDraft(NewsPo newsPo);

	/**
	 * remove takes an array of news ids.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] newsIds);
}
