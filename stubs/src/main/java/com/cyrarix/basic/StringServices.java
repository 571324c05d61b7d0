/*
 * Stand-in for the absent host framework: string helpers.
 */
package com.cyrarix.basic;

public class StringServices {

	/** Shortens the given text to at most the given length, ending in "..." when cut. */
	public static String minimizeString(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return maxLength <= 3 ? text.substring(0, maxLength) : text.substring(0, maxLength - 3) + "...";
	}
}
