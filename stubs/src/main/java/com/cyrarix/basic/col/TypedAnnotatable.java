/*
 * Stand-in for the absent host framework: typed properties a form member or assistant holds.
 */
package com.cyrarix.basic.col;

public class TypedAnnotatable {

	public static class Property<T> {

		public Property(Class<?> type, String name) {
			// A property is its own key.
		}
	}

	public static <T> Property<T> property(Class<T> type, String name) {
		return new Property<>(type, name);
	}
}
