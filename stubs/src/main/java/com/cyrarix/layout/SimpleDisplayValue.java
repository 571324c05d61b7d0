/*
 * Stand-in for the absent host framework: the base of display values written by callers.
 */
package com.cyrarix.layout;

public abstract class SimpleDisplayValue implements DisplayValue {

	@Override
	public String toString() {
		return get(new DisplayContext());
	}
}
