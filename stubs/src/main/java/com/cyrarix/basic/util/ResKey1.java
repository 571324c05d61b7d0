/*
 * Stand-in for the absent host framework: a resource key taking one argument; the filled key
 * is the key followed by its argument.
 */
package com.cyrarix.basic.util;

public class ResKey1 extends ResKey {

	public ResKey1(String key) {
		super(key);
	}

	public ResKey fill(Object argument) {
		return legacy(getKey() + "(" + argument + ")");
	}
}
