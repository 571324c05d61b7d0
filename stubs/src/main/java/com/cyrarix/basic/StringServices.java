/*
 * Stand-in for the absent host framework: string helpers.
 */
package com.cyrarix.basic;

import java.util.regex.Pattern;

public class StringServices {

	public static boolean isEmpty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	/** The parts between the separators, empty ones included; none for an empty text. */
	public static String[] split(String text, char separator) {
		return text.isEmpty() ? new String[0] : text.split(Pattern.quote(String.valueOf(separator)), -1);
	}
}
