package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;

public class DbUtil {

	/** The database type of this thread's data source (setting app.db.type, "h2"). */
	public static String getCurDBtype() {
		String type = DbContextHolder.getDbType();
		// A type set with the thread's alias wins, even when the setting differs.
		return type != null ? type : AppUtil.getProperty("app.db.type", "h2");
	}
}
