/*
 * Stand-in for the absent host framework: applies filters to collections.
 */
package com.cyrarix.basic.col;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {

	/** A new list of the elements the filter accepts, in their order. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List filterList(Filter filter, java.util.Collection collection) {
		return filterList(filter, new ArrayList(collection));
	}

	public static List filterList(Filter filter, List list) {
		List result = new ArrayList();
		for (Object element : list) {
			if (filter.accept(element)) {
				result.add(element);
			}
		}
		return result;
	}
}
