/*
 * Stand-in for the absent host framework: standard filters.
 */
package com.cyrarix.basic.col.filter;

import com.cyrarix.basic.col.Filter;

public class FilterFactory {

	public static <T> Filter<T> trueFilter() {
		return anObject -> true;
	}
}
