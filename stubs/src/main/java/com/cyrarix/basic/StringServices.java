/*
 * Stand-in for the absent host framework: string helpers.
 */
package com.cyrarix.basic;

import java.util.regex.Pattern;

public class StringServices {

	public static String repeadString(String text, int count) {
		return text.repeat(count);
	}

	public static boolean equals(String first, String second) {
		return first == null ? second == null : first.equals(second);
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

	/** The trimmed, non-empty parts between the separators. */
	public static String[] toArray(String text, char separator) {
		return java.util.Arrays.stream(split(text == null ? "" : text, separator)).map(String::trim).filter(part -> !part.isEmpty())
			.toArray(String[]::new);
	}

	/** The trimmed, non-empty parts between the separators, as a list. */
	public static java.util.List<String> toList(String text, char separator) {
		return new java.util.ArrayList<>(java.util.Arrays.asList(toArray(text, separator)));
	}

	/** The parts between the separators, empty ones included; none for an empty text. */
	public static String[] split(String text, char separator) {
		return text.isEmpty() ? new String[0] : text.split(Pattern.quote(String.valueOf(separator)), -1);
	}
}
