/*
 * Stand-in for the absent host framework: an attribute of a table.
 */
package com.cyrarix.dob;

public class MOAttribute {

	private final String _name;

	private final boolean _system;

	public MOAttribute(String name, boolean system) {
		_name = name;
		_system = system;
	}

	public String getName() {
		return _name;
	}

	public boolean isSystem() {
		return _system;
	}
}
