package com.lc.ibps.org.auth.builder;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;

/**
 * Fills the parent names of subsystems, so a list with the root ("0") shows as a tree.
 */
public class SubSytemBuilder {

	/** Each subsystem takes its parent's name from the list. */
	public static void build(List<SubSystemPo> list) {
		// The merge function keeps the first of two rows with the same id, instead of toMap
		// throwing IllegalStateException.
		Map<String, SubSystemPo> byId = list.stream().collect(Collectors.toMap(SubSystemPo::getId, Function.identity(), (a, b) -> a));
		for (SubSystemPo po : list) {
			SubSystemPo parent = byId.get(po.getParentId());
			// A parent missing from the list, the root included unless it is in it, leaves
			// parentName null.
			po.setParentName(parent == null ? null : parent.getName());
		}
	}

	/** The subsystem takes its parent's name (the root's for "0"). */
	public static void build(SubSystemPo po) {
		if (po == null) {
			return;
		}
		SubSystemRepository repository = AppUtil.getBean(SubSystemRepository.class);
		// "0" is read through getRoot rather than get.
		SubSystemPo parent = "0".equals(po.getParentId()) ? repository.getRoot("0") : repository.get(po.getParentId());
		po.setParentName(parent == null ? null : parent.getName());
	}
}
