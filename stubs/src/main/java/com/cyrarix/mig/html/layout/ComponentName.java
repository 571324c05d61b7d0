/*
 * Stand-in for the absent host framework: the name of a screen.
 */
package com.cyrarix.mig.html.layout;

import java.util.Objects;

public class ComponentName {

	private final String _name;

	private ComponentName(String name) {
		_name = name;
	}

	public static ComponentName newName(String name) {
		return new ComponentName(name);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ComponentName && Objects.equals(_name, ((ComponentName) obj)._name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(_name);
	}

	@Override
	public String toString() {
		return _name;
	}
}
