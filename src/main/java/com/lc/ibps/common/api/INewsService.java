/*
 * Maps the news reads under /system/news. POST /query returns a page of NewsPo built from an
 * APIRequest, and GET /get returns one NewsPo by id, each wrapped in an APIResult. INewsMgrService
 * holds the writes on the same prefix.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

@RequestMapping("/system/news")
@ResponseBody
public interface INewsService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<NewsPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<NewsPo> get(String newsId);
}
