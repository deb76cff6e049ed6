package com.lc.ibps.common.system.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.system.persistence.entity.NewsPo;
import com.lc.ibps.common.system.repository.NewsRepository;
import com.lc.ibps.common.system.repository.NewsRightsRepository;

@Service
public class News extends AbstractDomain<NewsPo> {

	@Resource
	private NewsRepository newsRepository;
	@Resource
	private NewsRightsRepository newsRightsRepository;

	@Override
	protected JdbcRepository<NewsPo> repository() {
		return newsRepository;
	}

	/** Saves the news; its author stays, or is the current user for a new one. */
	@Override
	public void save(NewsPo po) {
		// An update without createBy keeps the stored author instead of taking the current user.
		if (BeanUtils.isEmpty(po.getCreateBy())) {
			// With an id but no stored row, the current user becomes the author.
			NewsPo old = BeanUtils.isEmpty(po.getId()) ? null : newsRepository.get(po.getId());
			po.setCreateBy(old != null ? old.getCreateBy() : ContextUtil.getCurrentUserId());
		}
		super.save(po);
	}

	/** Brings the statuses up to date by the dates: published news past their lose date are overdue. */
	public void updateStatus() {
		newsRepository.updateStatus();
	}

	/** Deletes the news with their rights. */
	@Transactional
	public void deleteNews(String[] newsIds) {
		// Rights rows go first, in the same transaction as the news rows.
		for (String newsId : newsIds) {
			newsRightsRepository.deleteByNewsId(newsId);
		}
		newsRepository.deleteByIds(newsIds);
	}
}
