package com.lc.ibps.base.datasource.dynamic;

/**
 * The data source alias (and its database type) this thread works on; none means the default.
 */
public class DbContextHolder {

	/**
	 * Per thread: a pooled thread keeps its alias until clearDataSource is called on it.
	 */
	private static final ThreadLocal<String> ALIAS = new ThreadLocal<>();
	private static final ThreadLocal<String> DB_TYPE = new ThreadLocal<>();

	/**
	 * A null alias routes to the default. The type is kept separately and read by DbUtil.
	 */
	public static void setDataSource(String dsAlias, String dbType) {
		ALIAS.set(dsAlias);
		DB_TYPE.set(dbType);
	}

	public static String getDataSource() {
		return ALIAS.get();
	}

	public static String getDbType() {
		return DB_TYPE.get();
	}

	/** Back to the default data source. */
	public static void clearDataSource() {
		ALIAS.remove();
		DB_TYPE.remove();
	}
}
