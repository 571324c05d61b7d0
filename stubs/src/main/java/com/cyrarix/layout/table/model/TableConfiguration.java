/*
 * Stand-in for the absent host framework: the columns of a table and its resource prefix.
 */
package com.cyrarix.layout.table.model;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.layout.ResPrefix;

public class TableConfiguration {

	private final List<ColumnConfiguration> _columns = new ArrayList<>();

	private ResPrefix _resPrefix;

	private final ColumnConfiguration _defaultColumn = new ColumnConfiguration((String) null);

	public List<ColumnConfiguration> getColumns() {
		return _columns;
	}

	/** The settings of columns not declared. */
	public ColumnConfiguration getDefaultColumn() {
		return _defaultColumn;
	}

	public List<ColumnConfiguration> getDeclaredColumns() {
		return _columns;
	}

	public ResPrefix getResPrefix() {
		return _resPrefix;
	}

	public void setResPrefix(ResPrefix resPrefix) {
		_resPrefix = resPrefix;
	}
}
