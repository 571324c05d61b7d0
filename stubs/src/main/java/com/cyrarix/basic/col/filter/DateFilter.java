/*
 * Stand-in for the absent host framework: accepts the dates from the day of the start to the end of
 * the day of the end; a missing bound does not restrict.
 */
package com.cyrarix.basic.col.filter;

import java.util.Calendar;
import java.util.Date;

import com.cyrarix.basic.DateUtil;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.time.CalendarUtil;

public class DateFilter implements Filter<Object> {

	private final Date _start;

	private final Date _end;

	public DateFilter(Date start, Date end) {
		_start = start == null ? null : DateUtil.adjustToDayBegin(start);
		if (end == null) {
			_end = null;
		} else {
			Calendar next = CalendarUtil.createCalendar(DateUtil.adjustToDayBegin(end));
			next.add(Calendar.DAY_OF_MONTH, 1);
			_end = next.getTime();
		}
	}

	@Override
	public boolean accept(Object object) {
		if (!(object instanceof Date)) {
			return false;
		}
		Date date = (Date) object;
		return (_start == null || !date.before(_start)) && (_end == null || date.before(_end));
	}
}
