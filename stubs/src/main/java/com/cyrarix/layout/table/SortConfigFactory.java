/*
 * Stand-in for the absent host framework: the sort order of a table column.
 */
package com.cyrarix.layout.table;

public class SortConfigFactory {

	/** Ascending by the named column; the stand-in's sort order is the column's name. */
	public static String ascending(String column) {
		return column;
	}
}
