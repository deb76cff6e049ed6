package com.lc.ibps.common.system.service;

/**
 * Which orgs may read a news item.
 */
public interface INewsRightsService {

	/** Replaces the news item's orgs with the comma-separated ids (none when empty). */
	void saveNewsRights(String deptIdStr, String newsId);
}
