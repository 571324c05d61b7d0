/*
 * Stand-in for the absent host framework: the columns and cells of a table.
 */
package com.cyrarix.layout.table;

import java.util.List;

import com.cyrarix.layout.table.model.ColumnConfiguration;

public interface TableModel {

	List<String> getColumnNames();

	ColumnConfiguration getColumnDescription(String column);

	Object getValueAt(int row, String column);
}
