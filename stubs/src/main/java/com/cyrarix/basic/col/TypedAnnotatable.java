/*
 * Stand-in for the absent host framework: typed properties a form member or assistant holds.
 */
package com.cyrarix.basic.col;

public class TypedAnnotatable {

	public static class Property<T> {

		private final String _name;

		public Property(Class<?> type, String name) {
			_name = name;
		}

		@Override
		public String toString() {
			return _name;
		}
	}

	public static <T> Property<T> property(Class<T> type, String name) {
		return new Property<>(type, name);
	}
}
