/*
 * Stand-in for the absent host framework: a column of a table, its accessor, mapping and renderer.
 */
package com.cyrarix.layout.table.model;

import com.cyrarix.layout.form.template.ControlProvider;

import com.cyrarix.basic.col.Mapping;
import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.table.component.TableFilterProvider;

public class ColumnConfiguration {

	public interface Config extends ConfigurationItem {

		@Name("name")
		@Mandatory
		String getName();

		@Name("accessor")
		Accessor<?> getAccessor();

		@Name("renderer")
		Renderer<?> getRenderer();

		@Name("filterProvider")
		TableFilterProvider getFilterProvider();

		@Name("mapping")
		Mapping getMapping();
	}

	private final String _name;

	private Accessor<?> _accessor;

	private Renderer<?> _renderer;

	private TableFilterProvider _filterProvider;

	private Mapping _mapping;

	public ColumnConfiguration(String name) {
		_name = name;
	}

	private FieldProvider _fieldProvider;

	public ColumnConfiguration(Config config) {
		_name = config.getName();
		_accessor = config.getAccessor();
		_renderer = config.getRenderer();
		_filterProvider = config.getFilterProvider();
		_mapping = config.getMapping();
	}

	public String getName() {
		return _name;
	}

	public Accessor<?> getAccessor() {
		return _accessor;
	}

	public void setAccessor(Accessor<?> accessor) {
		_accessor = accessor;
	}

	public Renderer<?> getRenderer() {
		return _renderer;
	}

	public void setRenderer(Renderer<?> renderer) {
		_renderer = renderer;
	}

	public TableFilterProvider getFilterProvider() {
		return _filterProvider;
	}

	public void setFilterProvider(TableFilterProvider filterProvider) {
		_filterProvider = filterProvider;
	}

	public FieldProvider getFieldProvider() {
		return _fieldProvider;
	}

	public void setFieldProvider(FieldProvider fieldProvider) {
		_fieldProvider = fieldProvider;
	}

	public void setControlProvider(ControlProvider controlProvider) {
		// Headless: fields show as text.
	}

	public void setCssClass(String cssClass) {
		// Headless: no style.
	}

	public void setSortable(boolean sortable) {
		// Headless: rows keep their order.
	}

	public void setSelectable(boolean selectable) {
		// Headless: rows are selected by the select gesture.
	}

	/** Maps the accessor's value to what the cell shows; filters see the value unmapped. */
	public Mapping getMapping() {
		return _mapping;
	}
}
