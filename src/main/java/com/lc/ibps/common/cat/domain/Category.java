/*
 * Domain service for categories. The AbstractDomain base gets the category repository through
 * repository(), and delCascadeByIds adds a delete that removes each category's types from CAT_TYPE
 * before its own row.
 */
package com.lc.ibps.common.cat.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;
import com.lc.ibps.common.cat.repository.CategoryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;

@Service
public class Category extends AbstractDomain<CategoryPo> {

	@Resource
	private CategoryRepository categoryRepository;
	@Resource
	private TypeRepository typeRepository;

	@Override
	protected JdbcRepository<CategoryPo> repository() {
		// The category repository is the one handed to the base class.
		return categoryRepository;
	}

	/** Deletes the categories and the types under their keys. */
	public void delCascadeByIds(String[] ids) {
		// A null array throws NullPointerException. An id with no stored category is skipped.
		for (String id : ids) {
			CategoryPo po = categoryRepository.get(id);
			if (po != null) {
				// The types are matched by the key read from the category, so they are removed
				// while that row can still be read, before it is deleted.
				typeRepository.deleteByCategoryKey(po.getCategoryKey());
				categoryRepository.delete(id);
			}
		}
	}
}
