/*
 * Writes subsystems, and on a cascading delete collects every descendant id before passing the
 * whole list to the inherited deleteByIds.
 */
package com.lc.ibps.org.auth.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;

@Service
public class SubSystem extends AbstractDomain<SubSystemPo> {

	@Resource
	private SubSystemRepository subSystemRepository;

	@Override
	protected JdbcRepository<SubSystemPo> repository() {
		return subSystemRepository;
	}

	/** Deletes the subsystems, with all below them when cascade is true. */
	public void deleteByIds(String[] ids, boolean cascade) {
		List<String> all = new ArrayList<>(Arrays.asList(ids));
		if (cascade) {
			List<SubSystemPo> rows = subSystemRepository.findAll();
			// all grows while this loop runs, so each added child is scanned in turn for its own
			// children. The contains check keeps ids unique and stops a parentId cycle from
			// looping forever. Example: [A] with B under A and C under B gives [A, B, C].
			for (int i = 0; i < all.size(); i++) {
				for (SubSystemPo po : rows) {
					if (all.get(i).equals(po.getParentId()) && !all.contains(po.getId())) {
						all.add(po.getId());
					}
				}
			}
		}
		deleteByIds(all.toArray(new String[0]));
	}
}
