/*
 * Replaces the set of orgs that may read a news item: it clears the item's SYS_NEWS_RIGHTS rows
 * and then writes one row per listed org id.
 */
package com.lc.ibps.common.system.service.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.common.system.repository.NewsRightsRepository;
import com.lc.ibps.common.system.service.INewsRightsService;

@Service
public class NewsRightsServiceImpl implements INewsRightsService {

	@Resource
	private NewsRightsRepository newsRightsRepository;

	@Override
	@Transactional
	public void saveNewsRights(String deptIdStr, String newsId) {
		// Runs first, inside the same transaction as the inserts, so an empty string leaves no
		// rights, and a failed insert undoes the delete too.
		newsRightsRepository.deleteByNewsId(newsId);
		if (BeanUtils.isEmpty(deptIdStr)) {
			return;
		}
		for (String orgId : deptIdStr.split(",")) {
			if (BeanUtils.isNotEmpty(orgId)) {
				// create merges on the (news, org) pair, so "d1,d1" still leaves one row.
				newsRightsRepository.create(newsId, orgId.trim());
			}
		}
	}
}
