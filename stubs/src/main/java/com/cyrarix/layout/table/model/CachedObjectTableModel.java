/*
 * Stand-in for the absent host framework: an object table keeping each cell it read until its
 * row is updated.
 */
package com.cyrarix.layout.table.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedObjectTableModel extends ObjectTableModel {

	private final Map<Object, Map<String, Object>> _cells = new HashMap<>();

	public CachedObjectTableModel(String[] columns, TableConfiguration table, List<?> rows) {
		super(columns, table, rows);
	}

	@Override
	public Object getValueAt(int row, String column) {
		Map<String, Object> cells = _cells.computeIfAbsent(getRowObject(row), key -> new HashMap<>());
		if (!cells.containsKey(column)) {
			cells.put(column, super.getValueAt(row, column));
		}
		return cells.get(column);
	}

	@Override
	public void updateRows(int first, int last) {
		for (int row = first; row <= last && row < getRowCount(); row++) {
			_cells.remove(getRowObject(row));
		}
	}

	@Override
	public void removeRow(int row) {
		_cells.remove(getRowObject(row));
		super.removeRow(row);
	}
}
