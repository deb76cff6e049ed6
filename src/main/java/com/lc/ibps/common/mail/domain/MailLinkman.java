package com.lc.ibps.common.mail.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.mail.persistence.entity.MailLinkmanPo;
import com.lc.ibps.common.mail.repository.MailLinkmanRepository;

@Service
public class MailLinkman extends AbstractDomain<MailLinkmanPo> {

	@Resource
	private MailLinkmanRepository mailLinkmanRepository;

	@Override
	protected JdbcRepository<MailLinkmanPo> repository() {
		return mailLinkmanRepository;
	}

	/**
	 * Remembers each address (comma or semicolon separated, the name at the same place in names)
	 * as a recent contact of the account and the current user, or counts one more mail to it.
	 */
	public void addOrUpdateMailLinkman(String setId, String names, String addresses) {
		if (addresses == null) {
			return;
		}
		// "a@x;b@y, c@z" gives three entries; each entry is trimmed on its own.
		String[] addressList = addresses.split("[,;]");
		String[] nameList = names == null ? new String[0] : names.split("[,;]");
		for (int i = 0; i < addressList.length; i++) {
			String address = addressList[i].trim();
			// A missing or blank name at the same index falls back to the address. Example: names
			// "Ann" with two addresses names the second by its address.
			String name = i < nameList.length && !nameList[i].isBlank() ? nameList[i].trim() : address;
			// Empty entries, as in "a@x,,b@y", are skipped. A new contact is created only when no
			// row of this account matched.
			if (!address.isEmpty() && mailLinkmanRepository.updateSend(setId, name, address) == 0) {
				create(new MailLinkmanPo(ContextUtil.getCurrentUserId(), setId, name, address));
			}
		}
	}
}
