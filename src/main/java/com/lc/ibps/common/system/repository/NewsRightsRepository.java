package com.lc.ibps.common.system.repository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * The orgs that may read a news item (SYS_NEWS_RIGHTS: NEWS_ID_, ORG_ID_).
 */
@Repository
public class NewsRightsRepository {

	@Resource
	private JdbcTemplate jdbcTemplate;

	/** The news granted to an org. */
	public List<String> getNewsIdList(String orgId) {
		return jdbcTemplate.queryForList("SELECT NEWS_ID_ FROM SYS_NEWS_RIGHTS WHERE ORG_ID_=?", String.class, orgId);
	}

	public void create(String newsId, String orgId) {
		// MERGE on both key columns makes granting the same org again leave one row instead of
		// two.
		jdbcTemplate.update("MERGE INTO SYS_NEWS_RIGHTS (NEWS_ID_, ORG_ID_) KEY (NEWS_ID_, ORG_ID_) VALUES (?, ?)", newsId, orgId);
	}

	public void deleteByNewsId(String newsId) {
		jdbcTemplate.update("DELETE FROM SYS_NEWS_RIGHTS WHERE NEWS_ID_=?", newsId);
	}
}
