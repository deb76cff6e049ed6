/*
 * Holds the filter fields, sorts, paging and free parameters of one query; AuthAppApiRepository
 * passes it on to query.
 */
package com.lc.ibps.api.base.query;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.db.model.QueryField;

/**
 * Filters, sorts, page and free parameters of one query.
 */
public interface QueryFilter {

	/**
	 * Adds a condition on a column and keeps both value and realValue; AuthAppApi passes the same
	 * value for both.
	 */
	void addFilterWithRealValue(String name, Object value, Object realValue, QueryOP op);

	List<QueryField> getFields();

	void setFieldSortList(List<FieldSort> fieldSortList);

	List<FieldSort> getFieldSortList();

	void addParamsFilter(String key, Object value);

	Map<String, Object> getParams();

	Page getPage();
}
