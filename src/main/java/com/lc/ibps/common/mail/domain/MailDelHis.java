/*
 * Domain service for deletion history rows, backed by MailDelHisRepository; each row keeps the
 * folder a mail left, which getTypesByMailId reads back.
 */
package com.lc.ibps.common.mail.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.mail.persistence.entity.MailDelHisPo;
import com.lc.ibps.common.mail.repository.MailDelHisRepository;

@Service
public class MailDelHis extends AbstractDomain<MailDelHisPo> {

	@Resource
	private MailDelHisRepository mailDelHisRepository;

	@Override
	protected JdbcRepository<MailDelHisPo> repository() {
		return mailDelHisRepository;
	}

	/** Remembers the folder the mail leaves for the deleted folder. */
	public void saveMailDel(String mailId, String types) {
		// Only mailId and types are set; id and createTime are left null here.
		create(new MailDelHisPo(mailId, types));
	}
}
