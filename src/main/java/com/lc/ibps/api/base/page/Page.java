/*
 * The paging of a query: which page is asked for and how many rows a page holds.
 */
package com.lc.ibps.api.base.page;

public interface Page {

	int getPageNo();

	int getPageSize();
}
