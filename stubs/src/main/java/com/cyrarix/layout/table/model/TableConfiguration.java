/*
 * Stand-in for the absent host framework: the columns of a table and its resource prefix.
 */
package com.cyrarix.layout.table.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.ResourceView;
import com.cyrarix.layout.table.component.TableFilterProvider;

public class TableConfiguration {

	private final List<ColumnConfiguration> _columns = new ArrayList<>();

	private ResPrefix _resPrefix;

	private ColumnConfiguration _defaultColumn;

	private List<?> _defaultSortOrder = new ArrayList<>();

	public static TableConfiguration table() {
		return new TableConfiguration();
	}

	/** The column the columns without a configuration of their own follow. */
	public ColumnConfiguration getDefaultColumn() {
		if (_defaultColumn == null) {
			try {
				_defaultColumn = new ColumnConfiguration(ConfigProxy.create(ColumnConfiguration.Config.class, Map.of("name", "")));
			} catch (ConfigurationException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return _defaultColumn;
	}

	public List<?> getDefaultSortOrder() {
		return _defaultSortOrder;
	}

	public void setDefaultSortOrder(List<?> sortOrder) {
		_defaultSortOrder = sortOrder;
	}

	public List<ColumnConfiguration> getColumns() {
		return _columns;
	}

	public void setPageSizeOptions(int[] options) {
		// Headless: one page.
	}

	public void setColumnCustomization(ColumnCustomization customization) {
		// Headless: the columns are fixed.
	}

	public void setDefaultFilterProvider(TableFilterProvider provider) {
		getDefaultColumn().setFilterProvider(provider);
	}

	/** The configuration of the given column, made on first call from the default column. */
	public ColumnConfiguration declareColumn(String name) {
		for (ColumnConfiguration column : _columns) {
			if (column.getName().equals(name)) {
				return column;
			}
		}
		try {
			ColumnConfiguration column = new ColumnConfiguration(ConfigProxy.create(ColumnConfiguration.Config.class, Map.of("name", name)));
			column.setAccessor(getDefaultColumn().getAccessor());
			column.setFieldProvider(getDefaultColumn().getFieldProvider());
			column.setFilterProvider(getDefaultColumn().getFilterProvider());
			_columns.add(column);
			return column;
		} catch (ConfigurationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public List<ColumnConfiguration> getDeclaredColumns() {
		return _columns;
	}

	public ResPrefix getResPrefix() {
		return _resPrefix;
	}

	public void setResPrefix(ResourceView view) {
		_resPrefix = view.getResPrefix();
	}

	public void setResPrefix(ResPrefix resPrefix) {
		_resPrefix = resPrefix;
	}
}
