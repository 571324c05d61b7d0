/*
 * Stand-in for the absent host framework: the formats of the user's locale for display.
 */
package com.cyrarix.mig.html;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.cyrarix.basic.time.TimeZones;

public class HTMLFormatter {

	private static final HTMLFormatter INSTANCE = new HTMLFormatter();

	public static HTMLFormatter getInstance() {
		return INSTANCE;
	}

	public NumberFormat getDoubleFormat() {
		return NumberFormat.getNumberInstance(Locale.ENGLISH);
	}

	public DateFormat getDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZones.systemTimeZone());
		format.setLenient(false);
		return format;
	}
}
