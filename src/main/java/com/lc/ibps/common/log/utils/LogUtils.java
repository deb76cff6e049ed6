/*
 * Static helper that stores a log without injection, looking up the LogRepository bean from the
 * application context.
 */
package com.lc.ibps.common.log.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.LogRepository;

public class LogUtils {

	/** Stores one operation log. */
	public static void saveLog(LogPo po) {
		AppUtil.getBean(LogRepository.class).create(po);
	}
}
