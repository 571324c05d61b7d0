/*
 * Stand-in for the absent host framework: a table inside a form. A cell holding a field is
 * named "TABLE.ROW.COLUMN" (ROW the row object's label); it shows its header, its column
 * filters and its shown rows.
 */
package com.cyrarix.layout.form.model;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.filter.ConfiguredFilter;
import com.cyrarix.layout.table.model.ObjectTableModel;

public class TableField extends FormMember {

	private final ObjectTableModel _model;

	private final TableViewModel _viewModel;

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
			lines.add(indent + "  " + String.join(" | ", cells));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String cellText(int row, String column) {
		Object value = _model.getValueAt(row, column);
		if (value instanceof FormField) {
			FormField field = (FormField) value;
			return field.getText() + (field.isImmutable() ? " (fixed)" : "");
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
