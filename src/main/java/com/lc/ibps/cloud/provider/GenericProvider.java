/*
 * Gives providers their shared steps: turning an APIRequest into a QueryFilter through
 * QueryFilterUtil, wrapping a row list with its paging facts in an APIPageList, recording a
 * failure on an APIResult while logging it, and reaching the current servlet response. The two
 * failure helpers differ only in which exception's message becomes the cause.
 */
package com.lc.ibps.cloud.provider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.db.model.PageList;
import com.lc.ibps.base.db.model.PageResult;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.utils.QueryFilterUtil;

/**
 * What every provider shares: request to filter, list to page, and failure to result.
 */
public abstract class GenericProvider {

	/**
	 * getClass() names the logger after the concrete subclass, not this base class.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	protected QueryFilter getQueryFilter(APIRequest request) {
		return QueryFilterUtil.getQueryFilter(request);
	}

	protected <T> APIPageList<T> getAPIPageList(List<T> list) {
		APIPageList<T> pageList = new APIPageList<>();
		pageList.setDataResult(list);
		// A PageList already carries the paging facts its query produced, so they are passed on as
		// they are.
		if (list instanceof PageList) {
			pageList.setPageResult(((PageList<T>) list).getPageResult());
		} else {
			// A plain list counts as a single page holding every row, and a null list as zero
			// rows; e.g. 7 rows give PageResult(1, 7, 7).
			int size = list == null ? 0 : list.size();
			pageList.setPageResult(new PageResult(1, size, size));
		}
		return pageList;
	}

	protected void setExceptionResult(APIResult<?> result, int state, String message, Exception e) {
		result.setState(state);
		result.setMessage(message);
		// e must not be null; its own message, which may be null, becomes the cause.
		result.setCause(e.getMessage());
		logger.error(message, e);
	}

	/** As setExceptionResult, with the message of the innermost cause. */
	protected void setDeepExceptionResult(APIResult<?> result, int state, String message, Exception e) {
		Throwable root = e;
		// Walks to the innermost cause, stopping if a cause returns itself; e.g. a wrapper around
		// a database exception reports the database exception's message.
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		result.setState(state);
		result.setMessage(message);
		result.setCause(root.getMessage());
		logger.error(message, e);
	}

	protected HttpServletResponse getResponse() {
		// Works only on a thread bound to a web request; elsewhere currentRequestAttributes throws
		// IllegalStateException.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
	}

	protected MapBuilder builder() {
		return new MapBuilder();
	}

	/** Builds a map that takes null values. */
	public static class MapBuilder {

		/**
		 * HashMap accepts null values and keeps no order.
		 */
		private final Map<String, Object> map = new HashMap<>();

		public MapBuilder put(String key, Object value) {
			map.put(key, value);
			return this;
		}

		public Map<String, Object> build() {
			// Returns the builder's own map, so later puts through the builder still change it.
			return map;
		}
	}
}
