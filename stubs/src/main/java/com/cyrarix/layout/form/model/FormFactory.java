/*
 * Stand-in for the absent host framework: creates form fields.
 */
package com.cyrarix.layout.form.model;

import java.util.List;
import java.util.Map;

import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.model.FormTableModel;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.CommandHandler;

public class FormFactory {

	public static SelectField newSelectField(String name, List<?> options) {
		return newSelectField(name, options, false, false);
	}

	public static SelectField newSelectField(String name, List<?> options, boolean multiple, boolean immutable) {
		SelectField field = new SelectField(name, options, multiple);
		field.setImmutable(immutable);
		return field;
	}

	public static SelectField newSelectField(String name, List<?> options, boolean multiple, List<?> selection,
			boolean immutable) {
		SelectField field = newSelectField(name, options, multiple, immutable);
		field.initializeField(selection);
		return field;
	}

	public static SelectionTableField newSelectionTableField(String name, List<?> options, Accessor<?> accessor,
			boolean multiple, List<?> selection, boolean immutable) {
		SelectionTableField field = new SelectionTableField(name, options, accessor, multiple);
		field.initializeField(selection);
		field.setImmutable(immutable);
		return field;
	}

	public static StringField newStringField(String name, String value, boolean immutable) {
		StringField field = new StringField(name);
		field.initializeField(value);
		field.setImmutable(immutable);
		return field;
	}

	public static StringField newStringField(String name) {
		return new StringField(name);
	}

	public static StringField newStringField(String name, Object value, boolean immutable) {
		return newStringField(name, value == null ? null : value.toString(), immutable);
	}

	public static ExpandableStringField newExpandableStringField(String name, String value, boolean immutable) {
		ExpandableStringField field = new ExpandableStringField(name);
		field.initializeField(value);
		field.setImmutable(immutable);
		return field;
	}

	public static ComplexField newComplexField(String name, java.text.Format format) {
		return new ComplexField(name, format);
	}

	public static ComplexField newDateField(String name, Object value, boolean immutable) {
		ComplexField field = newComplexField(name, com.cyrarix.mig.html.HTMLFormatter.getInstance().getDateFormat());
		field.initializeField(value);
		field.setImmutable(immutable);
		return field;
	}

	public static LongField newLongField(String name, Object value, boolean immutable) {
		LongField field = new LongField(name);
		field.initializeField(value);
		field.setImmutable(immutable);
		return field;
	}

	public static DoubleField newDoubleField(String name, Object value, boolean immutable) {
		DoubleField field = new DoubleField(name);
		field.initializeField(value);
		field.setImmutable(immutable);
		return field;
	}

	public static CommandField newCommandField(String name, CommandHandler handler, LayoutComponent component,
			Map<String, Object> arguments) {
		return new CommandField(name, handler, component, arguments);
	}

	public static TableField newTableField(String name, FormTableModel model, boolean hasTitle) {
		return newTableField(name, model);
	}

	public static BooleanField newBooleanField(String name) {
		BooleanField field = new BooleanField(name);
		field.initializeField(Boolean.FALSE);
		return field;
	}

	public static TableField newTableField(String name, TableModel model) {
		return new TableField(name, model);
	}
}
