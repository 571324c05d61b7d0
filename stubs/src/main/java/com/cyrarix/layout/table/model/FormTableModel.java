/*
 * Stand-in for the absent host framework: an object table whose cells are form fields: a cell of a
 * column with a field provider is the field it makes, a cell of another column the shown value.
 * Each row's fields are an invisible group "row1", "row2", ... of the given container, so a form
 * checks them and "set row2.COLUMN VALUE" types into one. The accessor of a column description
 * gives the cell of a row (its fields made on first access, also for a row not yet added).
 */
package com.cyrarix.layout.table.model;

import java.util.HashMap;
import java.util.Map;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.ReadOnlyAccessor;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.model.FormGroup;

public class FormTableModel extends ObjectTableModel {

	private final FormContainer _group;

	private final Map<Object, FormGroup> _cells = new HashMap<>();

	private final Map<String, ColumnConfiguration> _fieldColumns = new HashMap<>();

	private int _next;

	public FormTableModel(ObjectTableModel model, FormContainer group) {
		super(model);
		_group = group;
		for (Object row : getDisplayedRows()) {
			_group.addMember(getCells(row));
		}
	}

	/** The invisible group holding the fields of the given row. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public FormGroup getCells(Object row) {
		FormGroup known = _cells.get(row);
		if (known != null) {
			return known;
		}
		FormGroup cells = new FormGroup("row" + ++_next, null);
		cells.setVisible(false);
		for (String column : getColumnNames()) {
			ColumnConfiguration config = super.getColumnDescription(column);
			FieldProvider provider = config.getFieldProvider();
			if (provider != null) {
				cells.addMember(provider.createField(row, (Accessor) config.getAccessor(), column));
			}
		}
		_cells.put(row, cells);
		return cells;
	}

	@Override
	public ColumnConfiguration getColumnDescription(String column) {
		return _fieldColumns.computeIfAbsent(column, name -> {
			try {
				ColumnConfiguration cells = new ColumnConfiguration(ConfigProxy.create(ColumnConfiguration.Config.class, Map.of("name", name)));
				cells.setAccessor(new ReadOnlyAccessor<Object>() {
					@Override
					@SuppressWarnings({ "unchecked", "rawtypes" })
					public Object getValue(Object row, String property) {
						FormGroup fields = getCells(row);
						if (fields.hasMember(property)) {
							return fields.getMember(property);
						}
						Accessor accessor = FormTableModel.super.getColumnDescription(property).getAccessor();
						return accessor == null ? row : accessor.getValue(row, property);
					}
				});
				return cells;
			} catch (ConfigurationException ex) {
				throw new IllegalStateException(ex);
			}
		});
	}

	@Override
	public void addRowObject(Object row) {
		super.addRowObject(row);
		_group.addMember(getCells(row));
	}

	@Override
	public void removeRow(int row) {
		FormGroup cells = _cells.remove(getRowObject(row));
		super.removeRow(row);
		if (cells != null) {
			_group.removeMember(cells);
		}
	}

	public void removeRowObject(Object row) {
		int index = getRowOfObject(row);
		if (index >= 0) {
			removeRow(index);
		}
	}
}
