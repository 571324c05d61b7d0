/*
 * Stand-in for the absent host framework: a theme, its settings and its files (under "/theme" on
 * the class path).
 */
package com.cyrarix.gui;

import java.util.Map;

public abstract class Theme {

	private final Map<String, String> _settings = Map.of("TEXT_FAMILY", "SansSerif", "FONT_SIZE", "12px");

	public String getFileLink(String path) {
		return "/theme" + path;
	}

	public <T> T getValue(ThemeVar<T> variable) {
		return variable.cast(_settings.get(variable.getName()));
	}
}
