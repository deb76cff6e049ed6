package com.lc.ibps.common.log.repository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.log.persistence.entity.LogPo;

/**
 * Operation logs. While a thread has set the non-need-keyword switch, its reads leave out the
 * keywords (KEYWORD_); query filters may still name KEYWORD_.
 */
@Repository
public class LogRepository extends JdbcRepository<LogPo> {

	/**
	 * Per thread, so one request's switch never affects another. Callers should remove it when
	 * done, since a pooled thread keeps it.
	 */
	private static final ThreadLocal<Boolean> NON_NEED_KEYWORD = new ThreadLocal<>();

	public LogRepository() {
		super(LogPo.class, "SYS_LOG");
	}

	public void setNonNeedKeyword() {
		NON_NEED_KEYWORD.set(Boolean.TRUE);
	}

	public void removeNonNeedKeyword() {
		NON_NEED_KEYWORD.remove();
	}

	@Override
	protected String selectColumns() {
		// Unset, or anything other than TRUE, reads every column.
		if (!Boolean.TRUE.equals(NON_NEED_KEYWORD.get())) {
			return "*";
		}
		// Example: columns ID_, KEYWORD_, IP_ give "ID_,IP_".
		return getColumns().stream().filter(c -> !"KEYWORD_".equals(c)).collect(Collectors.joining(","));
	}

	@Override
	public LogPo get(String id) {
		// Built on selectColumns so that get honours the switch too; no row gives null.
		List<LogPo> list = findBySql("SELECT " + selectColumns() + " FROM SYS_LOG WHERE ID_=?", id);
		return list.isEmpty() ? null : list.get(0);
	}
}
