package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rows of one page, with the page facts.
 */
public class PageList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private final PageResult pageResult;

	/**
	 * The rows are copied, so later changes to the source collection do not show here.
	 */
	public PageList(Collection<T> rows, PageResult pageResult) {
		super(rows);
		this.pageResult = pageResult;
	}

	public PageResult getPageResult() {
		return pageResult;
	}
}
