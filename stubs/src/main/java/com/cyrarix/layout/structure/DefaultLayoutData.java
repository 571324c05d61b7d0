/*
 * Stand-in for the absent host framework: width and height of a dialog, each with unit and
 * share, and its scrolling.
 */
package com.cyrarix.layout.structure;

import com.cyrarix.layout.DisplayUnit;

public class DefaultLayoutData {

	private final int _width;

	private final DisplayUnit _widthUnit;

	private final int _height;

	private final DisplayUnit _heightUnit;

	private final Scrolling _scrolling;

	public DefaultLayoutData(int width, DisplayUnit widthUnit, int widthShare, int height, DisplayUnit heightUnit,
			int heightShare, Scrolling scrolling) {
		_width = width;
		_widthUnit = widthUnit;
		_height = height;
		_heightUnit = heightUnit;
		_scrolling = scrolling;
	}

	@Override
	public String toString() {
		return _width + " " + _widthUnit + " x " + _height + " " + _heightUnit + ", scrolling " + _scrolling;
	}
}
