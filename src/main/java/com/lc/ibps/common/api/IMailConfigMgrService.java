/*
 * Maps the mail-config writes under /mail/config, the prefix IMailConfigService shares. POST /save
 * takes one MailConfigPo and POST /remove an array of ids, and both return APIResult<Void>.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;

@RequestMapping("/mail/config")
@ResponseBody
public interface IMailConfigMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(MailConfigPo mailConfigPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] mailConfigIds);
}
