/*
 * Stand-in for the absent host framework: a table in a form: its rows, cells and selected row;
 * with a row creator and remover it has the buttons "addRow" and "removeRow".
 */
package com.cyrarix.layout.form.model;

import java.util.Iterator;
import java.util.List;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.table.DefaultTableData;
import com.cyrarix.layout.table.RowObjectCreator;
import com.cyrarix.layout.table.RowObjectRemover;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.control.TableListControl;
import com.cyrarix.layout.table.model.FormTableModel;
import com.cyrarix.layout.table.model.ObjectTableModel;
import com.cyrarix.layout.table.model.TableConfiguration;

public class TableField extends AbstractFormField {

	private final FormTableModel _model;

	private Object _selected;

	private RowObjectCreator _creator;

	private RowObjectRemover _remover;

	public TableField(String name, FormTableModel model) {
		super(name);
		_model = model;
	}

	public TableModel getTableModel() {
		return _model;
	}

	public TableViewModel getViewModel() {
		return new TableViewModel(_model.getRows());
	}

	public void setSelectable(boolean selectable) {
		// Rows are selected by the select gesture.
	}

	public void setRowObjectCreator(RowObjectCreator creator) {
		_creator = creator;
	}

	public void setRowObjectRemover(RowObjectRemover remover) {
		_remover = remover;
	}

	/** Adds a row made by the row creator (the table's "addRow" button); false without one. */
	public boolean addRow() {
		if (_creator == null) {
			return false;
		}
		_model.addRowObject(_creator.createNewRow(new TableListControl(this)));
		return true;
	}

	/** Removes the selected row if the row remover allows (the table's "removeRow" button). */
	public ResKey removeRow() {
		List<Object> rows = _model.getRows();
		TableListControl control = new TableListControl(this);
		ResKey refused = _remover == null || _selected == null ? ResKey.legacy("layout.table.noRowToRemove")
			: _remover.allowRemoveRow(rows.indexOf(_selected), DefaultTableData.createAnonymousTableData(
				new ObjectTableModel(_model.getColumnNames(), TableConfiguration.table(), rows)), control);
		if (refused == null) {
			_remover.removeRow(_selected, control);
			_model.removeRowObject(_selected);
			_selected = null;
		}
		return refused;
	}

	/** Selects the row whose first cell shows the given text. */
	public void select(String label) {
		for (Object row : _model.getRows()) {
			if (((FormField) _model.getCells(row).getMembers().next()).getText().equals(label)) {
				_selected = row;
				return;
			}
		}
		throw new IllegalArgumentException("No row " + label + " in " + getName());
	}

	/** The cell field of the selected row in the given column, null for none. */
	public FormMember getSelectedCell(String column) {
		if (_selected == null || _model.getCells(_selected) == null || !_model.getCells(_selected).hasMember(column)) {
			return null;
		}
		return _model.getCells(_selected).getMember(column);
	}

	@Override
	public Object parse(String text) {
		throw new IllegalStateException(getName() + " is a table");
	}

	@Override
	public String getText() {
		StringBuilder text = new StringBuilder(String.join(" | ", _model.getColumnNames()));
		List<Object> rows = _model.getRows();
		for (Object row : rows) {
			text.append("\n    ").append(_model.getCells(row).getName()).append(row == _selected ? "* " : ": ");
			for (Iterator<FormMember> it = _model.getCells(row).getMembers(); it.hasNext();) {
				FormField cell = (FormField) it.next();
				text.append(cell.getText()).append(cell.getError() != null ? " (" + cell.getError() + ")" : "")
					.append(it.hasNext() ? " | " : "");
			}
		}
		return text.toString();
	}
}
