/*
 * Stand-in for the absent host framework: a filter a user can pick on a table column.
 */
package com.cyrarix.layout.table.filter;

import com.cyrarix.layout.DisplayContext;

public interface ConfiguredFilter {

	boolean accept(Object cellValue);

	String getLabel(DisplayContext context);
}
