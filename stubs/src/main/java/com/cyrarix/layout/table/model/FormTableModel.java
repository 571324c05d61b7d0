/*
 * Stand-in for the absent host framework: the rows of a table as form fields: a cell is the field the column's
 * field provider makes (or the shown value, fixed); each row's cells are an invisible group "row1",
 * "row2", ... of the given container, so a form checks them and "set row2.COLUMN VALUE" types into
 * one. The accessor of a column description gives the cell field of a row (made on first access,
 * also for a row not yet added).
 */
package com.cyrarix.layout.table.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.ReadOnlyAccessor;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.FormMember;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.FormGroup;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.TableModel;

public class FormTableModel implements TableModel {

	private final ObjectTableModel _model;

	private final FormContainer _group;

	private final Map<Object, FormGroup> _rows = new LinkedHashMap<>();

	private final Map<Object, FormGroup> _cells = new HashMap<>();

	private final Map<String, ColumnConfiguration> _fieldColumns = new HashMap<>();

	private int _next;

	public FormTableModel(ObjectTableModel model, FormContainer group) {
		_model = model;
		_group = group;
		for (Object row : model.getRows()) {
			addCells(row);
		}
	}

	private void addCells(Object row) {
		FormGroup cells = cells(row);
		_rows.put(row, cells);
		_group.addMember(cells);
	}

	@SuppressWarnings("rawtypes")
	private FormGroup cells(Object row) {
		FormGroup known = _cells.get(row);
		if (known != null) {
			return known;
		}
		FormGroup cells = new FormGroup("row" + ++_next, null);
		cells.setVisible(false);
		for (String column : getColumnNames()) {
			ColumnConfiguration config = _model.getConfiguration().getColumn(column);
			Accessor accessor = config.getAccessor();
			FieldProvider provider = config.getFieldProvider();
			FormMember cell = provider != null ? provider.createField(row, accessor, column)
				: FormFactory.newStringField(column, MetaResourceProvider.INSTANCE.getLabel(accessor.getValue(row, column)), true);
			cells.addMember(cell);
		}
		_cells.put(row, cells);
		return cells;
	}

	@Override
	public List<String> getColumnNames() {
		return Arrays.asList(_model.getColumnNames());
	}

	@Override
	public ColumnConfiguration getColumnDescription(String column) {
		return _fieldColumns.computeIfAbsent(column, name -> {
			try {
				ColumnConfiguration fields = new ColumnConfiguration(ConfigProxy.create(ColumnConfiguration.Config.class, Map.of("name", name)));
				fields.setAccessor(new ReadOnlyAccessor<Object>() {
					@Override
					public Object getValue(Object row, String property) {
						return cells(row).getMember(property);
					}
				});
				return fields;
			} catch (ConfigurationException ex) {
				throw new IllegalStateException(ex);
			}
		});
	}

	@Override
	public Object getValueAt(int row, String column) {
		return new ArrayList<>(_rows.values()).get(row).getMember(column);
	}

	public List<Object> getRows() {
		return new ArrayList<>(_rows.keySet());
	}

	/** The invisible group holding the cells of the given row. */
	public FormGroup getCells(Object row) {
		return _rows.get(row);
	}

	public void addRowObject(Object row) {
		addCells(row);
	}

	public void removeRowObject(Object row) {
		FormGroup cells = _rows.remove(row);
		_cells.remove(row);
		if (cells != null) {
			_group.removeMember(cells);
		}
	}
}
