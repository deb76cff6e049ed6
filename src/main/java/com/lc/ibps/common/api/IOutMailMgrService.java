/*
 * Maps the outgoing-mail writes under /mail/outMail, the prefix IOutMailService also uses. Every
 * write is a POST returning APIResult<Void>.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

@RequestMapping("/mail/outMail")
@ResponseBody
public interface IOutMailMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(OutMailPo outMailPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] outMailIds);

	/**
	 * sync takes a single setId, the same kind of parameter that getTreeData takes on the read
	 * side.
	 */
	@RequestMapping(value = "/sync", method = RequestMethod.POST)
	APIResult<Void> sync(String setId);

	/**
	 * deleted and remove both take arrays of mail ids but are separate POST paths, while recover
	 * takes only one id.
	 */
	@RequestMapping(value = "/deleted", method = RequestMethod.POST)
	APIResult<Void> deleted(String[] outMailIds);

	@RequestMapping(value = "/recover", method = RequestMethod.POST)
	APIResult<Void> recover(String outMailId);
}
