package com.lc.ibps.common.mail.persistence.dao;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

/**
 * Reads mails.
 */
@Repository
public class OutMailQueryDao extends JdbcRepository<OutMailPo> {

	public OutMailQueryDao() {
		super(OutMailPo.class, "OUT_MAIL");
	}

	/** The server ids of the account's mails in that folder, the latest fetched first. */
	public List<String> getEmailIDBySetId(String setId, String types) {
		// Rows without a server id, such as mails stored by OutMail.saveOutmail, are skipped. ID_
		// DESC gives the latest fetched first only while ids grow in insert order.
		return jdbcTemplate.queryForList("SELECT EMAIL_ID_ FROM OUT_MAIL WHERE SET_ID_=? AND TYPES_=? AND EMAIL_ID_ IS NOT NULL ORDER BY ID_ DESC",
				String.class, setId, types);
	}
}
