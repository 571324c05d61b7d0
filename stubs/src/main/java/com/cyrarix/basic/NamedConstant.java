/*
 * Stand-in for the absent host framework: a constant known by its name, equal only to itself.
 */
package com.cyrarix.basic;

public class NamedConstant {

	private final String _name;

	public NamedConstant(String name) {
		_name = name;
	}

	@Override
	public String toString() {
		return _name;
	}
}
