package com.lc.ibps.common.cat.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

@Repository
public class CategoryRepository extends JdbcRepository<CategoryPo> {

	public CategoryRepository() {
		super(CategoryPo.class, "CAT_CATEGORY");
	}

	/** Whether another category (not categoryId, which may be null) has this key. */
	public Boolean isKeyExist(String categoryId, String categoryKey) {
		// Null is swapped for a non-null value because ID_<>NULL matches no row in SQL, so every
		// key would look free.
		return count("CATEGORY_KEY_=? AND ID_<>?", categoryKey, categoryId == null ? "" : categoryId) > 0;
	}

	/** Whether another category (not categoryId, which may be null) has this sn. */
	public Boolean isSnExist(String categoryId, String sn) {
		// sn must be numeric, or Integer.valueOf throws NumberFormatException.
		return count("SN_=? AND ID_<>?", Integer.valueOf(sn), categoryId == null ? "" : categoryId) > 0;
	}

	/** The next free sn: one more than the largest. */
	public Integer getMaxSn() {
		// COALESCE gives 1 on an empty table. With a largest sn of 5, it gives 6.
		return jdbcTemplate.queryForObject("SELECT COALESCE(MAX(SN_), 0) + 1 FROM CAT_CATEGORY", Integer.class);
	}
}
