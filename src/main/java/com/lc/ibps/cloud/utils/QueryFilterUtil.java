package com.lc.ibps.cloud.utils;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.Direction;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIRequestSort;

/**
 * Turns an APIRequest into a QueryFilter. Every parameter with a value goes into the params.
 * A key that names a column, upper snake case ending in "_" (NAME_), or such a column with a
 * comparison (NAME_^LIKE, NAME_^NOT_EQUAL, NAME_^GREAT_EQUAL, NAME_^LESS_EQUAL), is also a filter;
 * LIKE matches the value anywhere in the column.
 */
public class QueryFilterUtil {

	public static QueryFilter getQueryFilter(APIRequest request) {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		// A null request gives the filter exactly as constructed, with no page, parameters or
		// sorts set.
		if (request == null) {
			return filter;
		}
		filter.setPage(getQueryFilterPage(request.getRequestPage()));
		getFieldLogicFull(filter, request.getParameters());
		List<FieldSort> sorts = new ArrayList<>();
		if (request.getSorts() != null) {
			for (APIRequestSort sort : request.getSorts()) {
				// The field goes in as the client sent it; nothing here checks it against the
				// columns.
				sorts.add(new DefaultFieldSort(sort.getField(), Direction.fromString(sort.getOrder())));
			}
		}
		filter.setFieldSortList(sorts);
		return filter;
	}

	public static Page getQueryFilterPage(APIRequestPage requestPage) {
		return requestPage == null ? null : new DefaultPage(requestPage.getPageNo(), requestPage.getLimit());
	}

	public static QueryFilter getFieldLogicFull(QueryFilter filter, List<APIRequestParameter> params) {
		if (params == null) {
			return filter;
		}
		for (APIRequestParameter param : params) {
			// A parameter with an empty key or value is skipped entirely, so an empty value never
			// filters.
			if (BeanUtils.isEmpty(param.getKey()) || BeanUtils.isEmpty(param.getValue())) {
				continue;
			}
			// Every kept parameter goes into the params, whether or not it also becomes a column
			// filter.
			filter.addParamsFilter(param.getKey(), param.getValue());
			// "NAME_^LIKE" splits into ["NAME_", "LIKE"]. A key without "^" gives one part.
			String[] parts = param.getKey().split("\\^");
			// "name" stays a plain param, while "NAME_" becomes a filter. The pattern also admits
			// lower-case letters.
			if (!parts[0].matches("[A-Za-z][A-Za-z0-9_]*_")) {
				continue;
			}
			// The operator name is upper-cased, so "like" works. An unknown name throws
			// IllegalArgumentException from valueOf. Parts after the second are ignored.
			QueryOP op = parts.length > 1 ? QueryOP.valueOf(parts[1].toUpperCase()) : QueryOP.EQUAL;
			String value = param.getValue();
			// The same string is passed as both the value and the real value.
			filter.addFilterWithRealValue(parts[0], value, value, op);
		}
		return filter;
	}
}
