package com.lc.ibps.common.mail.repository;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.mail.persistence.entity.MailLinkmanPo;

@Repository
public class MailLinkmanRepository extends JdbcRepository<MailLinkmanPo> {

	public MailLinkmanRepository() {
		super(MailLinkmanPo.class, "MAIL_LINKMAN");
	}

	/** The user's contacts, last written to first. */
	public List<MailLinkmanPo> queryByUserId(String userId) {
		return find("USER_ID_=? ORDER BY SEND_TIME_ DESC", userId);
	}

	/** Counts one more mail to a known contact of the account; answers how many rows changed. */
	public int updateSend(String setId, String name, String address) {
		// Matches on account and address only, not on user, and replaces the name with the one
		// given. 0 means no such contact, and the caller then inserts one.
		return jdbcTemplate.update("UPDATE MAIL_LINKMAN SET LINK_NAME_=?, SEND_TIME_=?, SEND_TIMES_=SEND_TIMES_+1 WHERE SET_ID_=? AND LINK_ADDRESS_=?",
				name, new Date(), setId, address);
	}
}
