/*
 * Stand-in for the absent host framework: the rows and named columns of a table.
 */
package com.cyrarix.layout.table;

public interface TableModel {

	int getRowCount();

	Object getValueAt(int row, String column);

	/** Reads the cells of the rows first to last (both included) again. */
	void updateRows(int first, int last);
}
