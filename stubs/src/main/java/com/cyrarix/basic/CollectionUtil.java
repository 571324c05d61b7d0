/*
 * Stand-in for the absent host framework: collection helpers.
 */
package com.cyrarix.basic;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionUtil {

	/** A live, writable view whose elements are cast to the given type on access. */
	public static <T> Collection<T> dynamicCastView(Class<T> type, Collection<?> source) {
		@SuppressWarnings("unchecked")
		Collection<Object> raw = (Collection<Object>) source;
		return new AbstractCollection<T>() {
			@Override
			public Iterator<T> iterator() {
				Iterator<Object> it = raw.iterator();
				return new Iterator<T>() {
					@Override
					public boolean hasNext() {
						return it.hasNext();
					}

					@Override
					public T next() {
						return type.cast(it.next());
					}

					@Override
					public void remove() {
						it.remove();
					}
				};
			}

			@Override
			public int size() {
				return raw.size();
			}

			@Override
			public boolean add(T element) {
				return raw.add(type.cast(element));
			}
		};
	}

	public static <T> List<T> toList(Collection<? extends T> source) {
		return new ArrayList<>(source);
	}

	public static Object getSingleValueFrom(Object collection) {
		Collection<?> values = (Collection<?>) collection;
		if (values.size() > 1) {
			throw new IllegalArgumentException("More than one value: " + values);
		}
		return values.isEmpty() ? null : values.iterator().next();
	}
}
