/*
 * Stand-in for the absent host framework: a table cell with its own label, tooltip, style and
 * image; cells order by their labels.
 */
package com.cyrarix.layout.table;

import com.cyrarix.layout.basic.ThemeImage;

public class CellObject implements Comparable<Object> {

	private final String _label;

	private final String _tooltip;

	private final ThemeImage _image;

	public CellObject(String label, String tooltip, String style, ThemeImage image) {
		_label = label;
		_tooltip = tooltip;
		_image = image;
	}

	public String getLabel() {
		return _label;
	}

	public String getTooltip() {
		return _tooltip;
	}

	public ThemeImage getImage() {
		return _image;
	}

	@Override
	public int compareTo(Object other) {
		return _label.compareTo(((CellObject) other)._label);
	}
}
