package com.cyrarix.risk.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtil {

	/**
	 * A new list of the remaining elements of the iterator, reversed if asked for.
	 */
	public static <T> List<T> getAsList(Iterator<T> anIterator, boolean reverse) {
		List<T> theResult = new ArrayList<>();
		anIterator.forEachRemaining(theResult::add);
		if (reverse) {
			Collections.reverse(theResult);
		}
		return theResult;
	}

	/**
	 * A new list of the elements of the collection in reverse order.
	 */
	public static <T> List<T> getReverseList(Collection<T> aCollection) {
		return getAsList(aCollection.iterator(), true);
	}
}
