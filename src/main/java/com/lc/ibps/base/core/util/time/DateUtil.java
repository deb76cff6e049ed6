package com.lc.ibps.base.core.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** How long ago the date was, in words: 刚刚, 5分钟前, 3小时前, 2天前, or the day itself after a month. */
	public static String timeAgo(Date date) {
		if (date == null) {
			return "";
		}
		// Whole minutes, truncated. A date in the future counts as negative and so reads as 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		}
		// 30 days is 43200 minutes; from then on only the calendar day is shown.
		if (minutes < 60 * 24 * 30) {
			return minutes / (60 * 24) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
