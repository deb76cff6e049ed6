/*
 * Repository for SYS_NEWS rows. It adds an id filter to the query and a bulk status change that
 * marks published news past their lose date as overdue.
 */
package com.lc.ibps.common.system.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

@Repository
public class NewsRepository extends JdbcRepository<NewsPo> {

	public NewsRepository() {
		super(NewsPo.class, "SYS_NEWS");
	}

	/** The news the filter selects; the param "ID_", a list, keeps only those ids. */
	@Override
	public List<NewsPo> query(QueryFilter filter) {
		StringBuilder sql = new StringBuilder("SELECT * FROM SYS_NEWS");
		List<Object> args = new ArrayList<>();
		Object ids = filter.getParams().get("ID_");
		if (ids instanceof Collection) {
			// One placeholder per id, bound in collection order: three ids give "ID_ IN (?,?,?)".
			// A non-collection value adds no WHERE clause.
			sql.append(" WHERE ID_ IN (").append(String.join(",", Collections.nCopies(((Collection<?>) ids).size(), "?"))).append(")");
			args.addAll((Collection<?>) ids);
		}
		return query(sql.toString(), filter, args.toArray());
	}

	/** Published news whose lose date has passed become overdue. */
	public void updateStatus() {
		// The current time is read from the JVM clock and bound as a parameter, not taken from the
		// database clock.
		jdbcTemplate.update("UPDATE SYS_NEWS SET STATUS_=? WHERE STATUS_=? AND LOSE_DATE_<?", NewsStatus.OVERDUE.getValue(), NewsStatus.PUBLISH.getValue(), new Date());
	}
}
