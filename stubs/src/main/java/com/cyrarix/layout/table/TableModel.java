/*
 * Stand-in for the absent host framework: the rows, named columns and cells of a table.
 */
package com.cyrarix.layout.table;

import java.util.List;

import com.cyrarix.layout.table.model.ColumnConfiguration;

public interface TableModel {

	List<String> getColumnNames();

	ColumnConfiguration getColumnDescription(String column);

	int getRowCount();

	Object getValueAt(int row, String column);

	/** Reads the cells of the rows first to last (both included) again. */
	void updateRows(int first, int last);
}
