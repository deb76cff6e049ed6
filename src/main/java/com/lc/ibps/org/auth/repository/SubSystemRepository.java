/*
 * Maps SUBSYSTEM rows to SubSystemPo through the inherited JdbcRepository methods, and builds the
 * root node of the subsystem tree in memory.
 */
package com.lc.ibps.org.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;

@Repository
public class SubSystemRepository extends JdbcRepository<SubSystemPo> {

	public SubSystemRepository() {
		super(SubSystemPo.class, "SUBSYSTEM");
	}

	/** The tree root above all subsystems; it is no row. */
	public SubSystemPo getRoot(String rootId) {
		SubSystemPo root = new SubSystemPo();
		root.setId(rootId);
		root.setName("子系统");
		// The root's parent is the fixed id "-1".
		root.setParentId("-1");
		return root;
	}
}
