/*
 * Stand-in for the absent host framework: the name of a screen.
 */
package com.cyrarix.mig.html.layout;

public final class ComponentName {

	private final String _name;

	private ComponentName(String name) {
		_name = name;
	}

	public static ComponentName newName(String name) {
		return new ComponentName(name);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ComponentName && ((ComponentName) other)._name.equals(_name);
	}

	@Override
	public int hashCode() {
		return _name.hashCode();
	}

	@Override
	public String toString() {
		return _name;
	}
}
