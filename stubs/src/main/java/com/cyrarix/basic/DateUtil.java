/*
 * Stand-in for the absent host framework: date helpers.
 */
package com.cyrarix.basic;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static Date adjustToDayBegin(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
