/*
 * Stand-in for the absent host framework: the view of an editable table field.
 */
package com.cyrarix.layout.table.control;

import com.cyrarix.layout.Control;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.layout.table.DefaultTableData;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.model.ObjectTableModel;

public class TableListControl implements Control {

	private final TableField _field;

	public TableListControl(TableField field) {
		_field = field;
	}

	public TableData getTableData() {
		return DefaultTableData.createAnonymousTableData((ObjectTableModel) _field.getTableModel());
	}
}
