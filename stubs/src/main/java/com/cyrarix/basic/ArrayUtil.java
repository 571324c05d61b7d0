/*
 * Stand-in for the absent host framework: array helpers.
 */
package com.cyrarix.basic;

import java.util.Arrays;

public class ArrayUtil {

	/** The elements of both arrays in one array of the first one's component type. */
	public static Object join(Object[] first, Object[] second) {
		Object[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
