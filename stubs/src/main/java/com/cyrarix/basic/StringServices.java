/*
 * Stand-in for the absent host framework: string helpers.
 */
package com.cyrarix.basic;

public class StringServices {

	public static boolean isEmpty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	public static String minimizeString(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return maxLength <= 3 ? text.substring(0, maxLength) : text.substring(0, maxLength - 3) + "...";
	}
}
