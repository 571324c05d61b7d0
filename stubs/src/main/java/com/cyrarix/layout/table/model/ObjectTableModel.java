/*
 * Stand-in for the absent host framework: a table of row objects whose cells the column
 * accessors read, sorted by the configuration's sort order (a column, ascending by label).
 */
package com.cyrarix.layout.table.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.TableModel;

public class ObjectTableModel implements TableModel {

	private final List<String> _columns;

	private final TableConfiguration _table;

	private final List<Object> _rows;

	public ObjectTableModel(String[] columns, TableConfiguration table, List<?> rows) {
		this(Arrays.asList(columns), table, rows);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ObjectTableModel(List<String> columns, TableConfiguration table, List<?> rows) {
		_columns = new ArrayList<>(columns);
		_table = table;
		_rows = new ArrayList<>(rows);
		for (Object column : table.getDefaultSortOrder()) {
			Accessor accessor = column(table, (String) column).getAccessor();
			_rows.sort(Comparator.comparing(
				row -> MetaResourceProvider.INSTANCE.getLabel(accessor == null ? row : accessor.getValue(row, (String) column))));
		}
	}

	public ObjectTableModel(List<String> columns, TableConfiguration table, List<?> rows, boolean editable) {
		this(columns, table, rows);
	}

	/** A table of the same columns, configuration and rows. */
	protected ObjectTableModel(ObjectTableModel model) {
		this(model._columns, model._table, model._rows);
	}

	@Override
	public List<String> getColumnNames() {
		return _columns;
	}

	@Override
	public ColumnConfiguration getColumnDescription(String column) {
		return column(_table, column);
	}

	private static ColumnConfiguration column(TableConfiguration table, String column) {
		return table.getDeclaredColumns().stream().filter(c -> c.getName().equals(column)).findFirst()
			.orElse(table.getDefaultColumn());
	}

	@Override
	public int getRowCount() {
		return _rows.size();
	}

	public Object getRowObject(int row) {
		return _rows.get(row);
	}

	public int getRowOfObject(Object object) {
		return _rows.indexOf(object);
	}

	public void addRowObject(Object object) {
		_rows.add(object);
	}

	public void removeRow(int row) {
		_rows.remove(row);
	}

	/** The row objects; filters belong to the view model. */
	public List<Object> getDisplayedRows() {
		return new ArrayList<>(_rows);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object getValueAt(int row, String column) {
		Accessor accessor = getColumnDescription(column).getAccessor();
		return accessor == null ? _rows.get(row) : accessor.getValue(_rows.get(row), column);
	}

	@Override
	public void updateRows(int first, int last) {
		// Cells are read anew on each access.
	}
}
