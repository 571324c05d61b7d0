/*
 * Stand-in for the absent host framework: collection helpers.
 */
package com.cyrarix.basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtil {

	/** The one element of the given collection, null for an empty one. */
	public static Object getSingleValueFrom(Object collection) {
		Collection<?> values = (Collection<?>) collection;
		if (values.size() > 1) {
			throw new IllegalArgumentException("More than one value: " + values);
		}
		return values.isEmpty() ? null : values.iterator().next();
	}

	/** A new list of the given values (empty for null). */
	public static <T> List<T> toList(Collection<? extends T> values) {
		return values == null ? new ArrayList<>() : new ArrayList<>(values);
	}
}
