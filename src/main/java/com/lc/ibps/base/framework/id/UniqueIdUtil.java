package com.lc.ibps.base.framework.id;

import cn.hutool.core.util.IdUtil;

public class UniqueIdUtil {

	/** A new unique id (a snowflake number as text). */
	public static String getId() {
		// Hutool's snowflake id as decimal text; later ids are larger numbers.
		return IdUtil.getSnowflakeNextIdStr();
	}
}
