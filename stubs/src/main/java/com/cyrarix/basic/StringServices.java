/*
 * Stand-in for the absent host framework: string helpers.
 */
package com.cyrarix.basic;

import java.util.regex.Pattern;

public class StringServices {

	public static String repeadString(String text, int count) {
		return text.repeat(count);
	}

	public static boolean isEmpty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	public static String minimizeString(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return maxLength <= 3 ? text.substring(0, maxLength) : text.substring(0, maxLength - 3) + "...";
	}

	/** The parts between the separators, empty ones included; none for an empty text. */
	public static String[] split(String text, char separator) {
		return text.isEmpty() ? new String[0] : text.split(Pattern.quote(String.valueOf(separator)), -1);
	}
}
