package com.lc.ibps.common.mail.domain;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.mail.constants.MailFolder;
import com.lc.ibps.common.mail.persistence.dao.OutMailDao;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;
import com.lc.ibps.components.mail.MailUtil;
import com.lc.ibps.components.mail.model.Mail;

@Service
public class OutMail extends AbstractDomain<OutMailPo> {

	@Resource
	private OutMailDao outMailDao;
	@Resource
	private MailConfigRepository mailConfigRepository;

	@Override
	protected JdbcRepository<OutMailPo> repository() {
		return outMailDao;
	}

	/**
	 * Stores the user's mail from the account setId. A draft (types drafts) is only stored; any
	 * other mail is first sent through the account's SMTP server and then kept in the outbox.
	 */
	public void saveOutmail(String userId, OutMailPo po) throws Exception {
		// An unknown account fails before anything is sent or stored.
		MailConfigPo config = mailConfigRepository.get(po.getSetId());
		if (config == null) {
			throw new BaseException("Unknown mail account: " + po.getSetId());
		}
		// The sender fields always come from the account and override whatever the caller set.
		po.setUserId(userId);
		po.setSenderAddresses(config.getMailAddress());
		po.setSenderName(config.getNickName());
		po.setMailDate(new Date());
		// The user's own mail counts as read.
		po.setIsRead(true);
		// Any types other than drafts, null included, is sent. The send happens before save, so a
		// failed send stores nothing.
		if (!MailFolder.DRAFTS.key().equals(po.getTypes())) {
			Mail mail = new Mail();
			mail.setSubject(po.getTitle());
			mail.setContent(po.getContent());
			mail.setReceiverAddresses(po.getReceiverAddresses());
			mail.setReceiverName(po.getReceiverNames());
			mail.setCcAddresses(po.getCcAddresses());
			mail.setCcName(po.getCcNames());
			mail.setBccAddresses(po.getBccAddresses());
			mail.setBccName(po.getBccNames());
			new MailUtil(mailConfigRepository.convertMailSetting(config)).send(mail);
			// A sent mail lands in the outbox whatever folder the caller asked for.
			po.setTypes(MailFolder.OUTBOX.key());
		}
		save(po);
	}

	/** Moves the mails to the deleted folder. */
	public void updateByIds(String[] ids) {
		// No history row is written here; MailDelHis.saveMailDel records the folder being left.
		outMailDao.updateTypes(MailFolder.DELETED.key(), ids);
	}

	/** Puts the mail into the folder types. */
	public void updateByTypes(String mailId, String types) {
		outMailDao.updateTypes(types, mailId);
	}
}
