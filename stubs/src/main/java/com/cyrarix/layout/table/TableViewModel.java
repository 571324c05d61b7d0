/*
 * Stand-in for the absent host framework: the shown rows of a table component.
 */
package com.cyrarix.layout.table;

import java.util.List;

public class TableViewModel {

	private final List<Object> _rows;

	public TableViewModel(List<Object> rows) {
		_rows = rows;
	}

	public int getRowCount() {
		return _rows.size();
	}

	public List<Object> getDisplayedRows() {
		return _rows;
	}
}
