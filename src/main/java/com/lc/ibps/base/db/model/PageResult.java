package com.lc.ibps.base.db.model;

/**
 * The facts of one answered page: its number, its size and the count of all matching rows.
 */
public class PageResult {

	private int page;
	private int limit;
	private int totalCount;

	public PageResult(int page, int limit, int totalCount) {
		this.page = page;
		this.limit = limit;
		this.totalCount = totalCount;
	}

	public int getPage() {
		return page;
	}

	public int getLimit() {
		return limit;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPages() {
		// Rounds up: 21 rows at 10 per page give 3 pages, and 0 rows give 0. A size of 0 or less
		// counts as one page.
		return limit <= 0 ? 1 : (totalCount + limit - 1) / limit;
	}
}
