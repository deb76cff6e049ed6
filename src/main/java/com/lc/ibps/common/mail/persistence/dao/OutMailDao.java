/*
 * JDBC repository on OUT_MAIL whose added method moves mails between folders by setting TYPES_.
 */
package com.lc.ibps.common.mail.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

/**
 * Writes mails.
 */
@Repository
public class OutMailDao extends JdbcRepository<OutMailPo> {

	public OutMailDao() {
		super(OutMailPo.class, "OUT_MAIL");
	}

	/** Sets the folder of the mails. */
	public void updateTypes(String types, String... ids) {
		// One UPDATE per id; no ids changes nothing, and unknown ids match no row.
		for (String id : ids) {
			jdbcTemplate.update("UPDATE OUT_MAIL SET TYPES_=? WHERE ID_=?", types, id);
		}
	}
}
