/*
 * Stand-in for the absent host framework: the formats of the user's locale.
 */
package com.cyrarix.mig.html;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import com.cyrarix.basic.time.TimeZones;

public class HTMLFormatter {

	private static final HTMLFormatter INSTANCE = new HTMLFormatter();

	public static HTMLFormatter getInstance() {
		return INSTANCE;
	}

	public DateFormat getDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZones.systemTimeZone());
		format.setLenient(false);
		return format;
	}
}
