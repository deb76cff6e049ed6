/*
 * Maps the outgoing-mail reads under /mail/outMail, beside the writes in IOutMailMgrService. query
 * takes an APIRequest, findOutMail and msgList take nothing, and the rest take a single string.
 * Each one wraps its answer in an APIResult.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.entity.OutMailTree;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.persistence.entity.MailLinkmanPo;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

@RequestMapping("/mail/outMail")
@ResponseBody
public interface IOutMailService {

	/**
	 * findOutMail returns MailConfigPo records, not OutMailPo, and returns them as a plain list
	 * without paging.
	 */
	@RequestMapping(value = "/findOutMail", method = RequestMethod.GET)
	APIResult<List<MailConfigPo>> findOutMail();

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<OutMailPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<OutMailPo> get(String outMailId);

	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<OutMailTree>> getTreeData(String setId);

	/**
	 * msgList returns the same paged type as query but has no parameters, so a caller cannot pass
	 * paging or filters through it.
	 */
	@RequestMapping(value = "/msgList", method = RequestMethod.GET)
	APIResult<APIPageList<OutMailPo>> msgList();

	/**
	 * Takes the user id explicitly and returns MailLinkmanPo entries as a list.
	 */
	@RequestMapping(value = "/getLinkManTreeData", method = RequestMethod.GET)
	APIResult<List<MailLinkmanPo>> getLinkManTreeData(String userId);
}
