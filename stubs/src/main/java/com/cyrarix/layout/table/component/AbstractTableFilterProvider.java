/*
 * Stand-in for the absent host framework: a filter provider built from a list of filters.
 */
package com.cyrarix.layout.table.component;

import java.util.List;

import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.filter.ConfiguredFilter;

public abstract class AbstractTableFilterProvider implements TableFilterProvider {

	@Override
	public TableFilter createTableFilter(TableViewModel table, String filterPosition) {
		return new TableFilter(null, createFilterList(table, filterPosition), true);
	}

	protected abstract List<ConfiguredFilter> createFilterList(TableViewModel table, String filterPosition);
}
