/*
 * Stand-in for the absent host framework: a table shown on a page, a line per row.
 */
package com.cyrarix.layout.table.control;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.ITableRenderer;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.model.ObjectTableModel;

public class TableControl implements com.cyrarix.layout.Control {

	private final TableData _data;

	private boolean _selectable = true;

	public TableControl(TableData data, ITableRenderer renderer) {
		_data = data;
	}

	public void setSelectable(boolean selectable) {
		_selectable = selectable;
	}

	public List<String> show() {
		ObjectTableModel model = _data.getTableModel();
		List<String> lines = new ArrayList<>();
		lines.add(String.join(" | ", model.getColumnNames()));
		for (int row = 0; row < model.getRowCount(); row++) {
			List<String> cells = new ArrayList<>();
			for (String column : model.getColumnNames()) {
				cells.add(MetaResourceProvider.INSTANCE.getLabel(model.getValueAt(row, column)));
			}
			lines.add(String.join(" | ", cells));
		}
		return lines;
	}
}
