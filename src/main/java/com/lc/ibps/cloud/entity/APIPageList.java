/*
 * Holds one page of query rows together with its paging facts; GenericProvider.getAPIPageList
 * fills both fields from a row list.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

import com.lc.ibps.base.db.model.PageResult;

/**
 * One page of rows with its page facts.
 */
public class APIPageList<T> {

	private List<T> dataResult;
	/**
	 * For a list that is not a PageList, GenericProvider builds this from page 1 and the row
	 * count.
	 */
	private PageResult pageResult;

	public List<T> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<T> dataResult) {
		this.dataResult = dataResult;
	}

	public PageResult getPageResult() {
		return pageResult;
	}

	public void setPageResult(PageResult pageResult) {
		this.pageResult = pageResult;
	}
}
