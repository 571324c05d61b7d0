/*
 * Stand-in for the absent host framework: collection helpers.
 */
package com.cyrarix.basic;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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

	/** A live, writable list view whose elements are cast to the given type on access. */
	public static <T> List<T> dynamicCastView(Class<T> type, List<?> source) {
		@SuppressWarnings("unchecked")
		List<Object> raw = (List<Object>) source;
		return new AbstractList<T>() {
			@Override
			public T get(int index) {
				return type.cast(raw.get(index));
			}

			@Override
			public int size() {
				return raw.size();
			}

			@Override
			public void add(int index, T element) {
				raw.add(index, type.cast(element));
			}

			@Override
			public T remove(int index) {
				return type.cast(raw.remove(index));
			}
		};
	}

	@SafeVarargs
	public static <T> List<T> createList(T... elements) {
		return new ArrayList<>(Arrays.asList(elements));
	}

	@SafeVarargs
	public static <T> Set<T> createSet(T... elements) {
		return new HashSet<>(Arrays.asList(elements));
	}

	public static <T> Set<T> unmodifiableSet(Set<? extends T> source) {
		return Collections.unmodifiableSet(source);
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

	public static <T> Set<T> toSet(Collection<? extends T> source) {
		return new HashSet<>(source);
	}

	@SafeVarargs
	public static <T> Set<T> toSet(T... source) {
		return new HashSet<>(Arrays.asList(source));
	}

	@SafeVarargs
	public static <T> Set<T> intoSet(T... source) {
		return toSet(source);
	}

	public static <T> T getFirst(Collection<? extends T> source) {
		return source.isEmpty() ? null : source.iterator().next();
	}

	/** The first element of a collection, the object itself otherwise. */
	public static Object getFirst(Object value) {
		return value instanceof Collection ? getFirst((Collection<?>) value) : value;
	}

	public static boolean isEmptyOrNull(Collection<?> source) {
		return source == null || source.isEmpty();
	}

	public static <T> T getSingleValueFromCollection(Collection<? extends T> values) {
		@SuppressWarnings("unchecked")
		T result = (T) getSingleValueFrom(values);
		return result;
	}

	/** A list of the given object, empty for null. */
	public static <T> List<T> intoListNotNull(T object) {
		return object == null ? new ArrayList<>() : createList(object);
	}

	public static boolean containsAny(Collection<?> collection, Collection<?> values) {
		return values.stream().anyMatch(collection::contains);
	}
}
