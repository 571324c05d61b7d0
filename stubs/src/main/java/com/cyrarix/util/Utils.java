/*
 * Stand-in for the absent host framework: value helpers.
 */
package com.cyrarix.util;

import java.util.Collection;

public class Utils {

	/** The single element of a collection (null if empty, the collection itself if larger), else the value. */
	public static Object resolveCollection(Object value) {
		if (value instanceof Collection) {
			Collection<?> values = (Collection<?>) value;
			if (values.isEmpty()) {
				return null;
			}
			return values.size() == 1 ? values.iterator().next() : values;
		}
		return value;
	}

	public static boolean getbooleanValue(Object value) {
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
	}

	public static double getdoubleValue(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
	}

	public static boolean equals(Object first, Object second) {
		return java.util.Objects.equals(first, second);
	}
}
