/*
 * Stand-in for the absent host framework: the one theme of the host and its settings.
 */
package com.cyrarix.gui;

import java.util.Map;

import com.cyrarix.layout.table.filter.FilterDialogBuilder;

public class ThemeFactory {

	public static class Theme extends com.cyrarix.gui.Theme {

		private final Map<String, Object> _values = Map.of(FilterDialogBuilder.FILTER_DIALOG_WIDTH, 300);

		public Object getValue(String key) {
			return _values.get(key);
		}
	}

	private static final Theme THEME = new Theme();

	public static Theme getTheme() {
		return THEME;
	}
}
