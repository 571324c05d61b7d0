/*
 * Stand-in for the absent host framework: standard filters.
 */
package com.cyrarix.basic.col.filter;

import com.cyrarix.basic.col.Filter;

public class FilterFactory {

	public static <T> Filter<T> trueFilter() {
		return anObject -> true;
	}

	public static <T> Filter<T> falseFilter() {
		return anObject -> false;
	}

	public static <T> Filter<T> or(Filter<? super T> first, Filter<? super T> second) {
		return anObject -> first.accept(anObject) || second.accept(anObject);
	}
}
