/*
 * Stand-in for the absent host framework: a column of a shown table.
 */
package com.cyrarix.layout.table.model;

public class Column {

	private final String _name;

	public Column(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
