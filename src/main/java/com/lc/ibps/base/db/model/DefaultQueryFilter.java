/*
 * A mutable QueryFilter that callers fill and JdbcRepository.query reads. Fields become ANDed
 * WHERE conditions in the order they were added, and sorts become ORDER BY. Params are kept by
 * key, with a repeated key replacing the earlier value. A page, when one is set, makes the query
 * count its rows and return only that page.
 */
package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;

public class DefaultQueryFilter implements QueryFilter {

	private final List<QueryField> fields = new ArrayList<>();
	private List<FieldSort> fieldSortList = new ArrayList<>();
	private final Map<String, Object> params = new LinkedHashMap<>();
	/**
	 * Stays null until setPage is called, and a null page leaves queries unpaged.
	 */
	private Page page;

	@Override
	public void addFilterWithRealValue(String name, Object value, Object realValue, QueryOP op) {
		fields.add(new QueryField(name, realValue, op));
	}

	@Override
	public List<QueryField> getFields() {
		return fields;
	}

	@Override
	public void setFieldSortList(List<FieldSort> fieldSortList) {
		// This may be set to null, and JdbcRepository then adds no ORDER BY.
		this.fieldSortList = fieldSortList;
	}

	@Override
	public List<FieldSort> getFieldSortList() {
		return fieldSortList;
	}

	@Override
	public void addParamsFilter(String key, Object value) {
		params.put(key, value);
	}

	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	@Override
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
}
