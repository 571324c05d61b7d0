/*
 * Stand-in for the absent host framework: orders named things by their names.
 */
package com.cyrarix.basic;

import java.util.Comparator;

public class NamedComparator implements Comparator<Object> {

	public static final NamedComparator INSTANCE = new NamedComparator();

	@Override
	public int compare(Object first, Object second) {
		return String.valueOf(first).compareTo(String.valueOf(second));
	}
}
