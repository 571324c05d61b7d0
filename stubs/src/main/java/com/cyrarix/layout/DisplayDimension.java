/*
 * Stand-in for the absent host framework: a size with its unit.
 */
package com.cyrarix.layout;

public class DisplayDimension {

	private final int _size;

	private final DisplayUnit _unit;

	private DisplayDimension(int size, DisplayUnit unit) {
		_size = size;
		_unit = unit;
	}

	public static DisplayDimension dim(int size, DisplayUnit unit) {
		return new DisplayDimension(size, unit);
	}

	@Override
	public String toString() {
		return _size + (_unit == DisplayUnit.PIXEL ? "px" : "%");
	}
}
