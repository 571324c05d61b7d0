package com.cyrarix.risk.layout.form.treetable.model;

/**
 * A column of a generic tree table, named like the value it shows.
 */
public class Column {

	private final String name;

	/**
	 * Creates a column of the given name.
	 */
	public Column(String aName) {
		this.name = aName;
	}

	/**
	 * The name of this column.
	 */
	public String getName() {
		return this.name;
	}
}
