/*
 * Stand-in for the absent host framework: a named, typed setting of the theme.
 */
package com.cyrarix.gui;

public final class ThemeVar<T> {

	private final String _name;

	private final Class<T> _type;

	private ThemeVar(String name, Class<T> type) {
		_name = name;
		_type = type;
	}

	public static ThemeVar<String> stringVar(String name) {
		return new ThemeVar<>(name, String.class);
	}

	public String getName() {
		return _name;
	}

	T cast(Object value) {
		return _type.cast(value);
	}
}
