/*
 * Names the page number and page size a request asks for.
 */
package com.lc.ibps.cloud.entity;

/**
 * The page a request asks for.
 */
public class APIRequestPage {

	/**
	 * Page 1 of 20 rows when the caller sets neither value.
	 */
	private int pageNo = 1;
	private int limit = 20;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
