package com.lc.ibps.base.framework.utils;

import java.util.List;

import com.lc.ibps.base.db.model.PageList;
import com.lc.ibps.base.db.model.PageResult;

public class PageUtil {

	/**
	 * The rows of page pageNo (from 1) of data, carrying total as the count of all rows.
	 */
	public static <T> List<T> buildList(List<T> data, int pageNo, int pageSize, int total) {
		// A page past the end gives no rows. Example: 25 rows, page 3 of 10, gives rows 20 to 24.
		int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, data.size());
		int to = Math.min(from + pageSize, data.size());
		return new PageList<>(data.subList(from, to), new PageResult(pageNo, pageSize, total));
	}
}
