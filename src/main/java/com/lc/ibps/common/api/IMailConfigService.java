/*
 * Maps the mail-config reads under /mail/config, beside the /save and /remove of
 * IMailConfigMgrService.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;

@RequestMapping("/mail/config")
@ResponseBody
public interface IMailConfigService {

	/**
	 * test takes a whole MailConfigPo rather than an id, and its APIResult<Void> carries no value
	 * back.
	 */
	@RequestMapping(value = "/test", method = RequestMethod.POST)
	APIResult<Void> test(MailConfigPo mailConfigPo);

	/**
	 * query pages MailConfigPo records from an APIRequest, and get returns one by its id.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<MailConfigPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<MailConfigPo> get(String mailConfigId);
}
