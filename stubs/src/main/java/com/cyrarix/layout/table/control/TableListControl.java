/*
 * Stand-in for the absent host framework: the view of an editable table field.
 */
package com.cyrarix.layout.table.control;

import com.cyrarix.layout.Control;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.layout.table.TableModel;

public class TableListControl implements Control {

	public interface Data {

		TableModel getTableModel();
	}

	private final TableField _field;

	public TableListControl(TableField field) {
		_field = field;
	}

	public Data getTableData() {
		return _field::getTableModel;
	}
}
