/*
 * JDBC repository on OUT_MAIL that pages a user's mails, building an equality filter from request
 * parameters and sorting on MAIL_DATE_.
 */
package com.lc.ibps.common.mail.repository;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

@Repository
public class OutMailRepository extends JdbcRepository<OutMailPo> {

	public OutMailRepository() {
		super(OutMailPo.class, "OUT_MAIL");
	}

	/** One page of the user's mails with the given isRead and types, newest first. */
	public List<OutMailPo> queryByUserId(Map<String, Object> params, DefaultPage page) {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		// Each of the three keys becomes an EQUAL condition on its column, with the value from
		// params passed as both arguments.
		for (String key : new String[] { "userId", "isRead", "types" }) {
			filter.addFilterWithRealValue(column(key), params.get(key), params.get(key), QueryOP.EQUAL);
		}
		// Sorted newest first by MAIL_DATE_ only; equal dates have no further order.
		filter.setFieldSortList(List.of(new DefaultFieldSort("MAIL_DATE_", Direction.DESC)));
		filter.setPage(page);
		return query(filter);
	}
}
