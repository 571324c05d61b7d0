/*
 * Stand-in for the absent host framework: the shown rows of a table: those every column filter
 * and the global filter accept.
 */
package com.cyrarix.layout.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.layout.table.model.ObjectTableModel;

public class TableViewModel {

	private final List<Object> _rows;

	private ObjectTableModel _model;

	private final Map<Integer, TableFilter> _filters = new TreeMap<>();

	private TableFilter _globalFilter;

	public TableViewModel(List<Object> rows) {
		_rows = rows;
	}

	public TableViewModel(ObjectTableModel model) {
		this((List<Object>) null);
		_model = model;
	}

	public List<Object> getDisplayedRows() {
		if (_model == null) {
			return _rows;
		}
		List<Object> rows = new ArrayList<>();
		for (int row = 0; row < _model.getRowCount(); row++) {
			boolean accepted = _globalFilter == null || _globalFilter.accept(_model.getRowObject(row));
			for (Map.Entry<Integer, TableFilter> filter : _filters.entrySet()) {
				accepted &= filter.getValue().accept(_model.getValueAt(row, getColumnName(filter.getKey())));
			}
			if (accepted) {
				rows.add(_model.getRowObject(row));
			}
		}
		return rows;
	}

	public int getRowCount() {
		return getDisplayedRows().size();
	}

	public int getColumnCount() {
		return _model.getColumnNames().size();
	}

	public String getColumnName(int column) {
		return _model.getColumnNames().get(column);
	}

	public ColumnConfiguration getColumnDescription(int column) {
		return _model.getColumnDescription(getColumnName(column));
	}

	public TableFilter getFilter(int column) {
		return _filters.get(column);
	}

	public void setFilter(int column, TableFilter filter) {
		_filters.put(column, filter);
	}

	public void removeAllFilters() {
		_filters.clear();
	}

	public TableFilter getGlobalFilter() {
		return _globalFilter;
	}

	public void setGlobalFilter(TableFilter filter) {
		_globalFilter = filter;
	}

	/** Keeps the filters as they are: the stand-in has no user settings to write them to. */
	public void saveFilter() {
		// Kept in memory only.
	}
}
