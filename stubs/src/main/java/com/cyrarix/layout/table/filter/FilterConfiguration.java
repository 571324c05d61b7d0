/*
 * Stand-in for the absent host framework: the settings of a column filter, shown as its label.
 */
package com.cyrarix.layout.table.filter;

public class FilterConfiguration {

	private final String _label;

	public FilterConfiguration(String label) {
		_label = label;
	}

	public String getLabel() {
		return _label;
	}
}
