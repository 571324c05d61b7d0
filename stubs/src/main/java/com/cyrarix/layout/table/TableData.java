/*
 * Stand-in for the absent host framework: what a table screen (or another screen showing rows)
 * shows, its columns, rows and cell texts, taken when an export starts; or the table model of a
 * table control.
 */
package com.cyrarix.layout.table;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.layout.table.component.TableComponent;
import com.cyrarix.layout.table.model.Column;
import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.layout.table.model.ObjectTableModel;

public class TableData {

	private final List<Column> _columns = new ArrayList<>();

	private final TableViewModel _viewModel;

	private final List<List<Object>> _cells = new ArrayList<>();

	private ObjectTableModel _tableModel;

	protected TableData(ObjectTableModel model) {
		model.getColumnNames().forEach(column -> _columns.add(new Column(column)));
		_viewModel = new TableViewModel(model.getDisplayedRows());
		_tableModel = model;
	}

	public TableData(List<String> columns, List<Object> rows, List<List<Object>> cells) {
		columns.forEach(column -> _columns.add(new Column(column)));
		_viewModel = new TableViewModel(rows);
		_cells.addAll(cells);
	}

	public TableData(TableComponent table) {
		List<ColumnConfiguration> columns = table.getTableConfiguration().getColumns();
		columns.forEach(column -> _columns.add(new Column(column.getName())));
		_viewModel = new TableViewModel(table.getDisplayedRows());
		for (Object row : _viewModel.getDisplayedRows()) {
			List<Object> cells = new ArrayList<>();
			for (ColumnConfiguration column : columns) {
				try {
					cells.add(table.getCellText(row, column));
				} catch (Exception ex) {
					throw new IllegalStateException("Cannot read column " + column.getName() + " of " + row, ex);
				}
			}
			_cells.add(cells);
		}
	}

	public List<Column> getColumns() {
		return _columns;
	}

	public TableViewModel getViewModel() {
		return _viewModel;
	}

	public Object getValue(int row, int column) {
		return _tableModel != null ? _tableModel.getValueAt(row, _columns.get(column).getName()) : _cells.get(row).get(column);
	}

	public ObjectTableModel getTableModel() {
		return _tableModel;
	}
}
