/*
 * Stand-in for the absent host framework: rows of objects and named columns read by the
 * configuration's default accessor, sorted by its sort order (a column, ascending by label).
 */
package com.cyrarix.layout.table.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.provider.MetaResourceProvider;

public class ObjectTableModel {

	private final String[] _columns;

	private final TableConfiguration _config;

	private final List<Object> _rows;

	@SuppressWarnings("unchecked")
	public ObjectTableModel(String[] columns, TableConfiguration config, List<?> rows) {
		_columns = columns;
		_config = config;
		_rows = new ArrayList<>(rows);
		for (Object column : config.getDefaultSortOrder()) {
			_rows.sort(Comparator.comparing(row -> MetaResourceProvider.INSTANCE.getLabel(getValue(row, (String) column))));
		}
	}

	public ObjectTableModel(List<String> columns, TableConfiguration config, List<?> rows) {
		this(columns.toArray(new String[0]), config, rows);
	}

	public ObjectTableModel(List<String> columns, TableConfiguration config, List<?> rows, boolean editable) {
		this(columns, config, rows);
	}

	public TableConfiguration getConfiguration() {
		return _config;
	}

	@SuppressWarnings("unchecked")
	public Object getValue(Object row, String column) {
		return ((Accessor<Object>) _config.getDefaultColumn().getAccessor()).getValue(row, column);
	}

	public String[] getColumnNames() {
		return _columns;
	}

	public List<Object> getRows() {
		return _rows;
	}
}
