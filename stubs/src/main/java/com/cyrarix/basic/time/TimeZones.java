/*
 * Stand-in for the absent host framework: the time zones of the application.
 */
package com.cyrarix.basic.time;

import java.util.TimeZone;

public class TimeZones {

	public static TimeZone systemTimeZone() {
		return TimeZone.getDefault();
	}
}
