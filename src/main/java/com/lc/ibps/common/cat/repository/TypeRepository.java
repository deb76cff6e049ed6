package com.lc.ibps.common.cat.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.cat.persistence.entity.TypePo;

@Repository
public class TypeRepository extends JdbcRepository<TypePo> {

	/** Parent id of a category's root type. */
	private static final String ROOT_PARENT_ID = "0";

	public TypeRepository() {
		super(TypePo.class, "CAT_TYPE");
	}

	/** The types under a category key, root left out. */
	public List<TypePo> findByCategoryKey(String categoryKey) {
		// Types come back ordered by SN_ first, with NAME_ breaking ties.
		return find("CATEGORY_KEY_=? AND PARENT_ID_<>? ORDER BY SN_, NAME_", categoryKey, ROOT_PARENT_ID);
	}

	/** The types under a category key the user may see (root left out): the public ones (no owner) and the user's own. */
	public List<TypePo> findByCategoryKey(String categoryKey, String userId) {
		// With a null userId, OWNER_ID_=? matches nothing, so only public types come back.
		return find("CATEGORY_KEY_=? AND PARENT_ID_<>? AND (OWNER_ID_ IS NULL OR OWNER_ID_=?) ORDER BY SN_, NAME_", categoryKey, ROOT_PARENT_ID, userId);
	}

	/** The root type of a category key, or null. */
	public TypePo getRootByCategoryKey(String categoryKey) {
		// The other finders exclude this row through ROOT_PARENT_ID.
		return findOne("CATEGORY_KEY_=? AND PARENT_ID_=?", categoryKey, ROOT_PARENT_ID);
	}

	public TypePo getByCategoryKeyAndTypeKey(String categoryKey, String typeKey) {
		return findOne("CATEGORY_KEY_=? AND TYPE_KEY_=?", categoryKey, typeKey);
	}

	public void deleteByCategoryKey(String categoryKey) {
		// Removes every type under the key, including the root and owned types. Finding no rows is
		// not an error.
		jdbcTemplate.update("DELETE FROM CAT_TYPE WHERE CATEGORY_KEY_=?", categoryKey);
	}
}
