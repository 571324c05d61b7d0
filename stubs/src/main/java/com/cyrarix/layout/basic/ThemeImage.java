/*
 * Stand-in for the absent host framework: an image of the theme, written as its key.
 */
package com.cyrarix.layout.basic;

import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.DisplayContext;

public class ThemeImage {

	private final String _key;

	private ThemeImage(String key) {
		_key = key;
	}

	public static ThemeImage icon(String key) {
		return new ThemeImage(key);
	}

	public void write(DisplayContext context, TagWriter out) {
		out.writeText("[" + _key + "]");
	}

	@Override
	public String toString() {
		return _key;
	}
}
