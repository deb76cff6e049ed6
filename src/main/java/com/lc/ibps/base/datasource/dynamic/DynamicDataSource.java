package com.lc.ibps.base.datasource.dynamic;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * Routes each connection to the data source that DbContextHolder names for the thread.
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

	public static final String DEFAULT_ALIAS = "dataSource_Default";

	@Override
	protected Object determineCurrentLookupKey() {
		String alias = DbContextHolder.getDataSource();
		// An alias that is set but has no target throws, because lenient fallback is off.
		return alias == null ? DEFAULT_ALIAS : alias;
	}
}
