/*
 * Stand-in for the absent host framework: string helpers.
 */
package com.cyrarix.basic;

public class StringServices {

	public static boolean isEmpty(Object value) {
		return value == null || value.toString().isEmpty();
	}
}
