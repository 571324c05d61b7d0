/*
 * Stand-in for the absent host framework: a table inside a form. A cell holding a field is
 * named "TABLE.ROW.COLUMN" (ROW the row object's label), a row of a form table also by its group
 * "rowN.COLUMN"; "select" picks the row whose first cell shows the given text, and with a row
 * creator and remover the table has the buttons "addRow" and "removeRow". It shows its header,
 * its column filters and its shown rows.
 */
package com.cyrarix.layout.form.model;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.DefaultTableData;
import com.cyrarix.layout.table.RowObjectCreator;
import com.cyrarix.layout.table.RowObjectRemover;
import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.control.TableListControl;
import com.cyrarix.layout.table.filter.ConfiguredFilter;
import com.cyrarix.layout.table.model.FormTableModel;
import com.cyrarix.layout.table.model.ObjectTableModel;

public class TableField extends AbstractFormField {

	private final ObjectTableModel _model;

	private final TableViewModel _viewModel;

	private Object _selected;

	private RowObjectCreator _creator;

	private RowObjectRemover _remover;

	public TableField(String name, TableModel model) {
		super(name);
		_model = (ObjectTableModel) model;
		_viewModel = new TableViewModel(_model);
	}

	public TableModel getTableModel() {
		return _model;
	}

	public TableViewModel getViewModel() {
		return _viewModel;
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
		int row = _model.getRowOfObject(_selected);
		TableListControl control = new TableListControl(this);
		ResKey refused = _remover == null || row < 0 ? ResKey.legacy("layout.table.noRowToRemove")
			: _remover.allowRemoveRow(row, DefaultTableData.createAnonymousTableData(_model), control);
		if (refused == null) {
			_remover.removeRow(_selected, control);
			_model.removeRow(row);
			_selected = null;
		}
		return refused;
	}

	/** Selects the row whose first cell shows the given text. */
	public void select(String label) {
		for (int row = 0; row < _model.getRowCount(); row++) {
			Object cell = _model.getValueAt(row, _model.getColumnNames().get(0));
			if ((cell instanceof FormField ? ((FormField) cell).getText() : MetaResourceProvider.INSTANCE.getLabel(cell)).equals(label)) {
				_selected = _model.getRowObject(row);
				return;
			}
		}
		throw new IllegalArgumentException("No row " + label + " in " + getName());
	}

	/** The cell field of the selected row in the given column, null for none. */
	public FormMember getSelectedCell(String column) {
		int row = _model.getRowOfObject(_selected);
		Object cell = row < 0 || !_model.getColumnNames().contains(column) ? null : _model.getValueAt(row, column);
		return cell instanceof FormMember ? (FormMember) cell : null;
	}

	/** The field in the cell of the given name, null if there is none. */
	public FormField getCellField(String cellName) {
		int column = cellName.lastIndexOf('.');
		if (!cellName.startsWith(getName() + ".") || column <= getName().length()) {
			return null;
		}
		String label = cellName.substring(getName().length() + 1, column);
		for (int row = 0; row < _model.getRowCount(); row++) {
			if (label.equals(MetaResourceProvider.INSTANCE.getLabel(_model.getRowObject(row)))) {
				Object cell = _model.getValueAt(row, cellName.substring(column + 1));
				return cell instanceof FormField ? (FormField) cell : null;
			}
		}
		return null;
	}

	@Override
	public Object parse(String text) {
		throw new IllegalStateException(getName() + " is a table");
	}

	public void show(String indent, List<String> lines) {
		lines.add(indent + getName() + ": " + String.join(" | ", _model.getColumnNames()));
		for (int column = 0; column < _viewModel.getColumnCount(); column++) {
			TableFilter filter = _viewModel.getFilter(column);
			if (filter != null) {
				List<String> labels = new ArrayList<>();
				for (ConfiguredFilter option : filter.getFilters()) {
					labels.add((filter.isPicked(option) ? "[x] " : "[ ] ") + option.getLabel(new DisplayContext()));
				}
				lines.add(indent + "  filter." + _viewModel.getColumnName(column) + ": " + String.join(", ", labels));
			}
		}
		for (Object row : _viewModel.getDisplayedRows()) {
			List<String> cells = new ArrayList<>();
			for (String column : _model.getColumnNames()) {
				cells.add(cellText(_model.getRowOfObject(row), column));
			}
			String mark = row == _selected ? "* " : ": ";
			String name = _model instanceof FormTableModel ? ((FormTableModel) _model).getCells(row).getName() + mark
				: row == _selected ? mark : "";
			lines.add(indent + "  " + name + String.join(" | ", cells));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String cellText(int row, String column) {
		Object value = _model.getValueAt(row, column);
		if (value instanceof FormField) {
			FormField field = (FormField) value;
			return field.getText() + (field.getError() != null ? " (" + field.getError() + ")" : "")
				+ (field.isImmutable() ? " (fixed)" : "");
		}
		Renderer renderer = _model.getColumnDescription(column).getRenderer();
		if (renderer == null) {
			return MetaResourceProvider.INSTANCE.getLabel(value);
		}
		try {
			TagWriter out = new TagWriter();
			renderer.write(new DisplayContext(), out, value);
			return out.getText();
		} catch (Exception ex) {
			return "!" + ex;
		}
	}
}
