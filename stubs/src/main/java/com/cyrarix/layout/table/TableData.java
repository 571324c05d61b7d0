/*
 * Stand-in for the absent host framework: the data a table control shows.
 */
package com.cyrarix.layout.table;

import com.cyrarix.layout.table.model.ObjectTableModel;

public interface TableData {

	ObjectTableModel getTableModel();

	default TableViewModel getViewModel() {
		return new TableViewModel(getTableModel().getRows());
	}
}
