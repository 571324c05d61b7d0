/*
 * Stand-in for the absent host framework: the name of a screen.
 */
package com.cyrarix.mig.html.layout;

public class ComponentName {

	private final String _name;

	private ComponentName(String name) {
		_name = name;
	}

	public static ComponentName newName(String name) {
		return new ComponentName(name);
	}

	@Override
	public String toString() {
		return _name;
	}
}
