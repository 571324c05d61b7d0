/*
 * Stand-in for the absent host framework: calendar helpers.
 */
package com.cyrarix.basic.time;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

	public static Calendar createCalendar(Date date) {
		Calendar calendar = Calendar.getInstance(TimeZones.systemTimeZone());
		calendar.setTime(date);
		return calendar;
	}
}
