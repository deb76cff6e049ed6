package com.lc.ibps.common.provider;

import java.time.LocalDateTime;
import java.util.Date;

/**
 * Test data of ServiceDemoProvider.get: how a long, a Date and a LocalDateTime come out in JSON.
 */
public class LongTestObject {

	private String name;
	/**
	 * Boxed Long. Together with the Date and LocalDateTime fields it covers the three types whose
	 * JSON form is checked.
	 */
	private Long longValue;
	private Date date;
	private LocalDateTime localDateTime;

	public LongTestObject(String name, Long longValue, Date date, LocalDateTime localDateTime) {
		this.name = name;
		this.longValue = longValue;
		this.date = date;
		this.localDateTime = localDateTime;
	}
}
