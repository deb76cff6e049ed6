package com.lc.ibps.common.mail.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;

@Service
public class MailConfig extends AbstractDomain<MailConfigPo> {

	@Resource
	private MailConfigRepository mailConfigRepository;

	@Override
	protected JdbcRepository<MailConfigPo> repository() {
		return mailConfigRepository;
	}

	/** Saves the account; one without a user belongs to the current user. A default account is that user's only default. */
	@Override
	public void save(MailConfigPo po) {
		// A null or empty user id falls back to the current user before the save.
		if (BeanUtils.isEmpty(po.getUserId())) {
			po.setUserId(ContextUtil.getCurrentUserId());
		}
		super.save(po);
		// Done after the save so the row has an id to exclude. A save with any other isDefault
		// leaves the user's other accounts as they were.
		if ("Y".equals(po.getIsDefault())) {
			mailConfigRepository.clearOtherDefaults(po.getUserId(), po.getId());
		}
	}
}
