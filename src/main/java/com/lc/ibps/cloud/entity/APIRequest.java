/*
 * Carries a query's filter parameters, requested page and sorts; QueryFilterUtil turns it into a
 * QueryFilter and RequestUtil reads single parameters from it.
 */
package com.lc.ibps.cloud.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A query request: filter parameters, the page and the sorts.
 */
public class APIRequest {

	/**
	 * Starts empty rather than null, but a setter may still put null here; QueryFilterUtil and
	 * RequestUtil both skip a null list.
	 */
	private List<APIRequestParameter> parameters = new ArrayList<>();
	/**
	 * Null means no paging: QueryFilterUtil then sets a null page on the filter.
	 */
	private APIRequestPage requestPage;
	/**
	 * Read in list order, each entry becoming one field sort of the filter.
	 */
	private List<APIRequestSort> sorts = new ArrayList<>();

	public List<APIRequestParameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<APIRequestParameter> parameters) {
		this.parameters = parameters;
	}

	public APIRequestPage getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(APIRequestPage requestPage) {
		this.requestPage = requestPage;
	}

	public List<APIRequestSort> getSorts() {
		return sorts;
	}

	public void setSorts(List<APIRequestSort> sorts) {
		this.sorts = sorts;
	}
}
