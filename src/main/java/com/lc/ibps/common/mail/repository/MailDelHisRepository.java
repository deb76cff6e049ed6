/*
 * JDBC repository on MAIL_DEL_HIS whose lookup finds where a deleted mail came from, using the
 * rows MailDelHis.saveMailDel writes.
 */
package com.lc.ibps.common.mail.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.mail.persistence.entity.MailDelHisPo;

@Repository
public class MailDelHisRepository extends JdbcRepository<MailDelHisPo> {

	public MailDelHisRepository() {
		super(MailDelHisPo.class, "MAIL_DEL_HIS");
	}

	/** The folder the mail was in before its latest deletion, or null. */
	public String getTypesByMailId(String mailId) {
		// Ties on CREATE_TIME_ go to the higher ID_; LIMIT 1 keeps only the newest row.
		List<String> types = jdbcTemplate.queryForList("SELECT TYPES_ FROM MAIL_DEL_HIS WHERE MAIL_ID_=? ORDER BY CREATE_TIME_ DESC, ID_ DESC LIMIT 1", String.class, mailId);
		return types.isEmpty() ? null : types.get(0);
	}
}
